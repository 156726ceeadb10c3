/*
 * Popup at the bottom of the window with two lists. Tapping a group fills the right list with that
 * group's children. Tapping a plain item or a child reports it with a group name and closes the
 * popup. The popup is shown during construction, so the listener is set afterwards; that works
 * because the listener is only read on a tap.
 */
package com.bramelio.petdoctor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bramelio.petdoctor.R;

import java.util.ArrayList;

/**
 * 两级菜单：左边分组，右边所选分组的子项。创建时即显示
 */
public class CascadingMenuPopWindow extends PopupWindow {

	private Context context;
	private MenuItemValueListener listener;
	private MenuItem group;

	public CascadingMenuPopWindow(final Context context, final ArrayList<MenuItem> items) {
		super(LayoutInflater.from(context).inflate(R.layout.view_region, null),
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		// A non-null background lets the focusable popup close on an outside touch or Back.
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.PopupAnimation);
		View view = getContentView();
		final ListView groupList = (ListView) view.findViewById(R.id.listView);
		final ListView childList = (ListView) view.findViewById(R.id.listView2);
		final View line = view.findViewById(R.id.region_line);
		groupList.setAdapter(new ArrayAdapter<MenuItem>(context, R.layout.choose_item, R.id.menu_text, items));
		groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				MenuItem item = items.get(position);
				if (item.isGroup) {
					// Remembered so the child list's handler knows which group its positions
					// belong to.
					group = item;
					childList.setAdapter(new ArrayAdapter<MenuItem>(context, R.layout.choose_item, R.id.menu_text, item.children));
					childList.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
				} else {
					// A top-level item that is not a group reports its own name as the group name.
					choose(item, item.name);
				}
			}
		});
		childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				choose(group.children.get(position), group.name);
			}
		});
		showPop();
	}

	private void choose(MenuItem item, String groupName) {
		if (listener != null) {
			listener.getValue(item, groupName);
		}
		dismiss();
	}

	public void setMenuViewOnSelectListener(MenuItemValueListener l) {
		listener = l;
	}

	public void showPop() {
		// The context must be an Activity, or the cast fails. Anchoring to the decor view with
		// BOTTOM places the popup at the bottom of the window.
		showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
