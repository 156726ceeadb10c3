/*
 * Backs the activity list, where each row shows a cover image, title, participant count and a
 * nickname from a PetActionInfo. getView inflates listitem_petaction only when there is no
 * recycled row, looks its four views up once into a ViewCharge kept as the row's tag, and on every
 * call binds the entry at that position into those cached views.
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
import com.bramelio.petdoctor.http.mode.PetActionInfo;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.ViewHolder;

import java.util.List;

/**
 * 活动列表
 */
public class PetActionAdapter extends BaseAdapter {
	Context context;
	List<PetActionInfo> list;
	ImageLoader imageLoader;

	public PetActionAdapter(Context context, List<PetActionInfo> list) {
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
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewCharge viewHolder = null;
		// The first inflation builds and tags the holder, and later calls with a recycled row take
		// it from the tag.
		if(arg1 == null)
		{
			arg1 = LayoutInflater.from(context).inflate(R.layout.listitem_petaction, null, false);
			viewHolder = new ViewCharge();
			viewHolder.imageView = ViewHolder.get(arg1, R.id.action_item_img);
			viewHolder.action_item_title = ViewHolder.get(arg1, R.id.action_item_title);
			viewHolder.action_item_num = ViewHolder.get(arg1, R.id.action_item_num);
			viewHolder.holderTx = ViewHolder.get(arg1, R.id.holder);
			arg1.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewCharge) arg1.getTag();
		}
		// The cover image is shown through a shared loader whose default image appears until
		// loading finishes.
		imageLoader.DisplayImage(list.get(arg0).PhotoURL_FaceCover, viewHolder.imageView);
        
		viewHolder.action_item_title.setText(list.get(arg0).Title);
		viewHolder.action_item_num.setText(list.get(arg0).PartInNum);
		// The view named holder displays the entry's NickName.
		viewHolder.holderTx.setText(list.get(arg0).NickName);
		return arg1;
	}

	/**
	 * Holds the row's looked-up views so they are not searched again on each bind.
	 */
	class ViewCharge {
		ImageView imageView;
		TextView action_item_title;
		TextView action_item_num;
		TextView holderTx;
	}
}
