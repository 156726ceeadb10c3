/*
 * Binds SpaInfo offers to group_buy_list_item rows and reuses row views. Each row shows a cover
 * image loaded through the app's ImageLoader, the offer name, a struck-through original price, the
 * current price and the hospital name.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.SpaInfo;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.ViewHolder;

import java.util.List;

public class GroupBuyListAdapter extends BaseAdapter {

	Context context;
	List<SpaInfo> list;
	ImageLoader imageLoader;

	public GroupBuyListAdapter(Context context, List<SpaInfo> list) {
		super();
		this.context = context;
		this.list = list;
		// One ImageLoader per adapter, with default_img as its fallback, serves every row.
		imageLoader = new ImageLoader(context);
		imageLoader.setDefaultImage(R.drawable.default_img);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.group_buy_list_item, parent, false);
		}
		ImageView imageView = ViewHolder.get(convertView, R.id.buy_image);
		TextView title = ViewHolder.get(convertView, R.id.buy_title);
		TextView old_price = ViewHolder.get(convertView, R.id.old_price);
		TextView address = ViewHolder.get(convertView, R.id.buy_hospital);
		// setFlags replaces the paint's whole flag set with the strike-through flag alone, so any
		// other flags on the text view's paint are cleared. It runs on every bind, which keeps
		// recycled rows struck through.
		old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		TextView new_price = ViewHolder.get(convertView, R.id.new_price);
		SpaInfo info = list.get(position);
		imageLoader.DisplayImage(info.PhotoUrl_FaceCover, imageView);
		title.setText(info.SpaName);
		// The original price gets the 元 suffix here, while the current price is shown exactly as
		// the server string.
		old_price.setText(info.OriginalPrice + "元");
		new_price.setText(info.CurrentPrice);
		address.setText(info.HospitalName);
		return convertView;
	}

}
