/*
 * Expandable-list adapter for pet diary entries. groups holds the year labels, and children holds
 * the records for each group at the same index. Group rows show the year text; child rows show a
 * record's Content and AddTime. For any group index i, getChildrenCount and getChild read
 * children.get(i), so children needs at least as many entries as groups.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.DailyrecordList;
import com.bramelio.petdoctor.util.ViewHolder;

import java.util.List;

/**
 * 宠物日记：按年份分组
 */
public class StatusExpandAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<List<DailyrecordList>> children;
	private List<String> groups;

	public StatusExpandAdapter(Context context, List<List<DailyrecordList>> children, List<String> groups) {
		this.context = context;
		this.children = children;
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Reads the child list at the same index as the group, so the two lists must stay aligned.
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within their group. hasStableIds returning false tells the
		// list not to rely on ids across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Group and child rows use different layouts, and each inflates only when no recycled
			// row of its kind is passed in.
			convertView = LayoutInflater.from(context).inflate(R.layout.one_ground_item, parent, false);
		}
		TextView year = ViewHolder.get(convertView, R.id.group_item_year);
		year.setText(groups.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.one_status_item, parent, false);
		}
		// The record is fetched fresh on each call, so a recycled child row always shows the
		// current record's text.
		DailyrecordList record = children.get(groupPosition).get(childPosition);
		TextView content = ViewHolder.get(convertView, R.id.child_item_context);
		TextView time = ViewHolder.get(convertView, R.id.child_item_time);
		content.setText(record.Content);
		time.setText(record.AddTime);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so child click listeners receive taps.
		return true;
	}
}
