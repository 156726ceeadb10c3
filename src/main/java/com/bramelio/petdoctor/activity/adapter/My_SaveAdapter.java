/*
 * Fills listitem_mysave rows from a list of MySaveInfo entries: a bordered avatar loaded through a
 * shared ImageLoader, the name, and three instruction fields. Each row's child views are looked up
 * once, on inflation, and kept in a ViewCharge tag, so recycled rows are refilled without new
 * lookups.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.MySaveInfo;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.ViewHolder;
import com.bramelio.petdoctor.view.CircleImageView;

import java.util.List;

public class My_SaveAdapter extends BaseAdapter{
	
		Context context;
		List<MySaveInfo> list;
		ImageLoader imageLoader;

		/**
		 * Keeps the caller's list by reference; changes to it show on screen only after
		 * notifyDataSetChanged is called on this adapter.
		 */
		public My_SaveAdapter(Context context, List<MySaveInfo> list) {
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
			ViewCharge viewHolder;

				if (convertView == null) {
					
					convertView = LayoutInflater.from(context).inflate(R.layout.listitem_mysave, null, false);				
					viewHolder = new ViewCharge();

					viewHolder.imageView1 = ViewHolder.get(convertView, R.id.save_item_img);
					viewHolder.save_item_name = ViewHolder.get(convertView, R.id.save_item_name);
					viewHolder.save_item_lib = ViewHolder.get(convertView, R.id.save_item_lib);
					viewHolder.save_item_job = ViewHolder.get(convertView, R.id.save_item_job);
					viewHolder.save_item_place = ViewHolder.get(convertView, R.id.save_item_place);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewCharge) convertView.getTag();
				}
					// Border settings are applied again on every bind; the width is the border
					// dimension in pixels, doubled.
					viewHolder.imageView1.setBorderColor(context.getResources().getColor(R.color.group_bg));
					int w=AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
					viewHolder.imageView1.setBorderWidth(w*2);
					imageLoader.DisplayImage(list.get(position).Photo, viewHolder.imageView1);	
					viewHolder.save_item_name.setText(list.get(position).Name);
					// The mapping does not follow field order: save_item_lib shows Instructions3,
					// save_item_job shows Instructions1 and save_item_place shows Instructions2.
					viewHolder.save_item_lib.setText(list.get(position).Instructions3);
					viewHolder.save_item_job.setText(list.get(position).Instructions1);
					viewHolder.save_item_place.setText(list.get(position).Instructions2);

			return convertView;
		}
		
		class ViewCharge {
			CircleImageView imageView1;
			TextView save_item_name, save_item_job, save_item_lib, save_item_place;
		}
}
