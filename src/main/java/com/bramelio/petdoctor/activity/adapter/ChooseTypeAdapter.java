/*
 * Adapter that shows a string array in city_list_item rows, with the string as the item and its
 * index as the id. RankAdapter builds on it with fixed choices.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.util.ViewHolder;

/**
 * 文字选择列表（城市、类型、排序）
 */
public class ChooseTypeAdapter extends BaseAdapter {

	private Context context;
	private String[] items;

	public ChooseTypeAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when available, and its text is overwritten on every call so
		// reused rows show no leftover text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.city_list_item, parent, false);
		}
		TextView name = ViewHolder.get(convertView, R.id.city_tx);
		name.setText(items[position]);
		return convertView;
	}
}
