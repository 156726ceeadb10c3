/*
 * Full-screen popup list. It closes when a row is tapped, after passing the row position to the
 * listener, or when the surrounding view is tapped.
 */
package com.bramelio.petdoctor.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bramelio.petdoctor.R;

/**
 * 下拉选择列表，选中一行后关闭并回调该行的位置
 */
public class ChoosePupWindow extends PopupWindow {

	private ListView listView;
	private ItemChooseListener listener;

	public ChoosePupWindow(Context context, BaseAdapter adapter) {
		super(LayoutInflater.from(context).inflate(R.layout.type_pop_view, null),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// A non-null background lets the focusable popup close on Back and outside touches.
		setBackgroundDrawable(new BitmapDrawable());
		listView = (ListView) getContentView().findViewById(R.id.type_popup_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onItemChoose(position);
				}
				dismiss();
			}
		});
		// Because the popup fills the whole screen, this surrounding view is what lets a tap
		// outside the list dismiss it.
		getContentView().findViewById(R.id.popup_view_cont).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Positions reported after this call refer to the new adapter.
	 */
	public void setListAdapter(BaseAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnItemChooseListener(ItemChooseListener l) {
		listener = l;
	}

	/**
	 * pos 为适配器中的行
	 */
	public interface OnItemChooseListener extends ItemChooseListener {
	}
}
