/*
 * Lets the pager keep horizontal swipes when it sits inside a vertically scrolling parent.
 */
package com.bramelio.petdoctor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 横向滑动时不让外层列表拦截，轮播图在列表里也能左右滑
 */
public class TouchedViewPager extends ViewPager {

	private float downX, downY;

	public TouchedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// On every move, compares total movement from the down point. Mostly horizontal
			// movement forbids the parent to intercept; otherwise the parent may intercept again.
			// This is set before super dispatches the event.
			getParent().requestDisallowInterceptTouchEvent(
					Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY));
		}
		return super.dispatchTouchEvent(ev);
	}
}
