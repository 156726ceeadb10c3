/*
 * Caches child views looked up by id in a SparseArray stored as the row view's tag, so repeated
 * lookups on a recycled row skip findViewById.
 */
package com.bramelio.petdoctor.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

	/**
	 * 按id取子控件，缓存在convertView的tag中
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The tag must be unset or already this cache; otherwise the cast fails.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
