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
 * 排序方式：0 离我最近，1 评分最高
 */
public class RankAdapter extends BaseAdapter {

	private Context context;
	private String[] data = { "离我最近", "评分最高" };

	public RankAdapter(Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.area_type_item, parent, false);
		}
		TextView title = ViewHolder.get(convertView, R.id.area_item_name);
		title.setText(data[position]);
		return convertView;
	}
}
