/*
 * Draws one dot per page and highlights the current one. setCount must come first, since
 * generatePageControl reads the stored count.
 */
package com.bramelio.petdoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramelio.petdoctor.R;

/**
 * 轮播图下方的圆点指示器
 */
public class PageControlView extends LinearLayout {

	private int count;

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int pages) {
		count = pages;
	}

	public void generatePageControl(int currentIndex) {
		// Dots are rebuilt on each call. An index outside 0..count-1 leaves every dot
		// unhighlighted.
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.pageview_item, this, false);
			dot.setImageResource(i == currentIndex ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
			addView(dot);
		}
	}
}
