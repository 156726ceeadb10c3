/*
 * Adapter that shows the CatalogName of each Catalog in one type_poplist_item row. It keeps the
 * list reference the caller passed in, so changes to that list appear after notifyDataSetChanged.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.Catalog;
import com.bramelio.petdoctor.util.ViewHolder;

import java.util.List;

/**
 * 品种 / 排序选择列表
 */
public class CatalogTypeAdapter extends BaseAdapter {

	private Context context;
	private List<Catalog> list;

	public CatalogTypeAdapter(Context context, List<Catalog> list) {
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
		// Ids are positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only inflated when none is given. The text is rewritten
		// each time, so no stale name remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.type_poplist_item, parent, false);
		}
		TextView name = ViewHolder.get(convertView, R.id.item_text);
		name.setText(list.get(position).CatalogName);
		return convertView;
	}
}
