/*
 * Shows a fixed menu of six department labels, each with its icon, in area_type_item rows; the
 * item for a position is its label string.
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
import com.bramelio.petdoctor.util.ViewHolder;

public class DoctorDepartmentAdapter extends BaseAdapter {

	Context context;

	/**
	 * Labels and icons are parallel arrays matched by index, so the first label pairs with
	 * icon_all. getCount uses data.length, so a label added without an icon makes getView throw
	 * ArrayIndexOutOfBoundsException.
	 */
	String[] data = new String[] { "全部", "外科", "牙科", "内科", "传染科", "寄生虫" };
	int[] imageArray = { R.drawable.icon_all, R.drawable.de_surgery_s,
			R.drawable.de_dental_s, R.drawable.de_internel_s,
			R.drawable.de_infectious_s, R.drawable.de_parasite_s, };

	public DoctorDepartmentAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.area_type_item, parent, false);
		}
		TextView title = ViewHolder.get(convertView, R.id.area_item_name);
		ImageView img = ViewHolder.get(convertView, R.id.area_item_img);
		title.setText(data[position]);
		img.setImageResource(imageArray[position]);
		return convertView;
	}

}
