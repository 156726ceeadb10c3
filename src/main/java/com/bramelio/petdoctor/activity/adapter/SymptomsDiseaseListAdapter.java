/*
 * Adapter that shows the DiseaseName of each DiseaseList entry in a listitem_sys row, for results
 * of the symptom self-check. Ids are positions, and the caller's list reference is kept, so
 * updates appear after notifyDataSetChanged.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.DiseaseList;
import com.bramelio.petdoctor.util.ViewHolder;

import java.util.List;

/**
 * 症状自查结果：疾病名称
 */
public class SymptomsDiseaseListAdapter extends BaseAdapter {

	private Context context;
	private List<DiseaseList> list;

	public SymptomsDiseaseListAdapter(Context context, List<DiseaseList> list) {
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
		// A recycled row is reused when given, and its name text is replaced on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_sys, parent, false);
		}
		TextView name = ViewHolder.get(convertView, R.id.sysitem_text);
		name.setText(list.get(position).DiseaseName);
		return convertView;
	}
}
