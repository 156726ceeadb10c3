/*
 * XListView subclass that adds only the attribute constructor used when inflating from a layout.
 */
package com.bramelio.petdoctor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圈子首页的下拉刷新列表，头部放轮播图
 */
public class ScrollListView extends XListView {

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
