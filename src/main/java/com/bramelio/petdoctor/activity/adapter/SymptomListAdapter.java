/*
 * Symptom list divided by the first character of each entry's sort letters. A row shows the letter
 * header only when it is the first row with that letter, and the check icon follows isImg.
 * getNotifyDataSetChanged swaps in a new list and refreshes. Headers appear only at the first
 * occurrence of a letter, so a list that is not grouped by letter shows a later run of that letter
 * with no header.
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
import com.bramelio.petdoctor.regiestmenu.SortModel;
import com.bramelio.petdoctor.util.ViewHolder;

import java.util.List;

/**
 * 按首字母分段的症状列表，每段第一行显示字母，选中的症状打勾
 */
public class SymptomListAdapter extends BaseAdapter {

	private Context context;
	private List<SortModel> list;

	public SymptomListAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the list reference instead of copying it, then redraws.
	 */
	public void getNotifyDataSetChanged(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * 首字母为 letter 的第一行，没有则 -1
	 */
	public int getPositionForSection(char letter) {
		// A linear scan that returns the first match. Each entry's sort letters must be non-empty
		// because charAt(0) is read.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == letter) {
				return i;
			}
		}
		return -1;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_sym, parent, false);
		}
		SortModel model = list.get(position);
		TextView catalog = ViewHolder.get(convertView, R.id.catalog);
		TextView name = ViewHolder.get(convertView, R.id.symitem_text);
		ImageView check = ViewHolder.get(convertView, R.id.symitem_content);
		String letter = model.getSortLetters();
		// For letters A, A, B, rows 0 and 2 show headers and row 1 hides its header. The scan runs
		// for every row drawn.
		if (getPositionForSection(letter.charAt(0)) == position) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(letter);
		} else {
			catalog.setVisibility(View.GONE);
		}
		name.setText(model.getName());
		// INVISIBLE keeps the icon's space, so names stay aligned whether or not they are checked.
		check.setVisibility(model.isImg() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
