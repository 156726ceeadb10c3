/*
 * Scroll view that stretches a given header image by half the drag distance when pulled down at
 * the top, and restores the image on release.
 */
package com.bramelio.petdoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 在顶部下拉时拉高头部图片，松手复原
 */
public class DampView extends ScrollView {

	private ImageView imageView;
	private int imageHeight;
	private int startHeight;
	/**
	 * -1 means no stretch drag is in progress.
	 */
	private float startY = -1;

	public DampView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageView(ImageView header) {
		imageView = header;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (imageView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (getScrollY() == 0) {
					if (startY < 0) {
						startY = ev.getY();
						// The layout height is kept for restoring and may be a size constant such
						// as WRAP_CONTENT. The measured pixel height is the base for stretching.
						imageHeight = imageView.getLayoutParams().height;
						startHeight = imageView.getHeight();
					}
					float dy = ev.getY() - startY;
					if (dy > 0) {
						// A 100 px pull adds 50 px. Consuming the event keeps the scroll view from
						// also scrolling.
						setImageHeight(startHeight + (int) (dy / 2));
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (startY >= 0) {
					setImageHeight(imageHeight);
					startY = -1;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setImageHeight(int height) {
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.height = height;
		imageView.setLayoutParams(lp);
	}
}
