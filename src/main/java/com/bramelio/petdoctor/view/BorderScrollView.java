/*
 * Forwards every scroll change to a listener and also reports reaching the top or the bottom.
 */
package com.bramelio.petdoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动到顶部、底部时回调的ScrollView
 */
public class BorderScrollView extends ScrollView {

	private OnScrollChangedListener listener;

	public BorderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener l) {
		listener = l;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (listener == null) {
			return;
		}
		listener.onScrollChanged(x, y, oldX, oldY);
		// Top is checked first: with content no taller than the view, y stays 0 and only
		// onScrollTop fires. Bottom means the lower edge of the visible window has reached the
		// child's measured height.
		if (y == 0) {
			listener.onScrollTop();
		} else if (getChildCount() > 0 && y + getHeight() >= getChildAt(0).getMeasuredHeight()) {
			listener.onScrollBottom();
		}
	}
}
