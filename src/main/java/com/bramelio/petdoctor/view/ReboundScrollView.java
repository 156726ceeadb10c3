/*
 * Scroll view that, at the top or bottom, shifts its child by half the drag instead of scrolling,
 * and animates the child back on release.
 */
package com.bramelio.petdoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 滚到顶部或底部后继续拖动时内容跟着移动，松手弹回
 */
public class ReboundScrollView extends ScrollView {

	private float lastY = -1;
	private int offset;

	public ReboundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View child = getChildAt(0);
		if (child != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				float y = ev.getY();
				// lastY of -1 marks the first move of a gesture, which contributes no distance.
				int dy = lastY < 0 ? 0 : (int) (y - lastY);
				lastY = y;
				boolean atTop = getScrollY() == 0;
				boolean atBottom = getScrollY() + getHeight() >= child.getMeasuredHeight();
				if (offset != 0 || (atTop && dy > 0) || (atBottom && dy < 0)) {
					// Uses half the finger movement with integer division: a 40 px move adds 20,
					// and a 1 px move adds 0. The offset is zeroed if it points away from the edge
					// the view is at.
					offset += dy / 2;
					if ((offset > 0 && !atTop) || (offset < 0 && !atBottom)) {
						offset = 0;
					}
					child.setTranslationY(offset);
					if (offset != 0) {
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastY = -1;
				if (offset != 0) {
					TranslateAnimation back = new TranslateAnimation(0, 0, offset, 0);
					back.setDuration(300);
					// Translation is reset first because TranslateAnimation is relative to the
					// current position. The animation then plays from offset back to 0 over 300
					// ms.
					child.setTranslationY(0);
					child.startAnimation(back);
					offset = 0;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
