/*
 * Binds MedicineInfo entries to medicine_kind_item rows and reuses row views. Each row shows the
 * drug's name, its price and a cover image loaded through the app's ImageLoader, with default_img
 * as fallback.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.MedicineInfo;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.ViewHolder;

import java.util.List;

public class MedicinesKindsAdapter extends BaseAdapter {

	Context context;
	List<MedicineInfo> list;
	ImageLoader imageLoader;

	public MedicinesKindsAdapter(Context context, List<MedicineInfo> list) {
		super();
		this.context = context;
		this.list = list;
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
					R.layout.medicine_kind_item, parent, false);
		}
		TextView title = ViewHolder.get(convertView, R.id.medicine_title);
		TextView price = ViewHolder.get(convertView, R.id.medicine_price);
		ImageView img = ViewHolder.get(convertView, R.id.medicine_img);
		// getCount and getView read the caller's list directly, so changes to that list appear
		// once notifyDataSetChanged is called.
		MedicineInfo info = list.get(position);
		title.setText(info.DrugName);
		// The price string is shown unchanged after a ¥ prefix; a null Price shows as ¥null
		// through string concatenation.
		price.setText("¥" + info.Price);
		imageLoader.DisplayImage(info.PhotoURL_FaceCover, img);
		return convertView;
	}

}
