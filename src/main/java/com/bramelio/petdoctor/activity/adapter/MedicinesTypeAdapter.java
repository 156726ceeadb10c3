/*
 * Adapter that shows the DrugTypeName of each MedicineType in one medicines_type_item row. Item
 * ids are list positions, and the caller's list reference is kept, so updates appear after
 * notifyDataSetChanged.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.MedicineType;
import com.bramelio.petdoctor.util.ViewHolder;

import java.util.List;

/**
 * 药品类型列表
 */
public class MedicinesTypeAdapter extends BaseAdapter {

	private Context context;
	private List<MedicineType> list;

	public MedicinesTypeAdapter(Context context, List<MedicineType> list) {
		this.context = context;
		this.list = list;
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
		// Inflates only when no recycled row is given; the name view is refilled on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.medicines_type_item, parent, false);
		}
		TextView name = ViewHolder.get(convertView, R.id.medicine_name);
		name.setText(list.get(position).DrugTypeName);
		return convertView;
	}
}
