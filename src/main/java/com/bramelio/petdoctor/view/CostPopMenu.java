/*
 * Popup holding a single list of plain strings, sized by the caller.
 */
package com.bramelio.petdoctor.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bramelio.petdoctor.R;

/**
 * 标题栏弹出的小菜单
 */
public class CostPopMenu extends PopupWindow {

	private Context context;
	private ListView listView;

	public CostPopMenu(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(R.layout.popmenu_cost, null), width, height, true);
		this.context = context;
		// A non-null background lets the focusable popup close on outside touches and Back.
		setBackgroundDrawable(new BitmapDrawable());
		listView = (ListView) getContentView().findViewById(R.id.popcost_listView);
	}

	public void addItems(String[] items) {
		// Each call replaces the adapter, so earlier items are dropped rather than appended to.
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.popmenu_cost_item, R.id.cost_item_title, items));
	}
}
