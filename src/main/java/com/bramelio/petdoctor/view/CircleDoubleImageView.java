/*
 * Lets callers set the colour and width of the outer light ring that CircleImageView draws,
 * redrawing after each change.
 */
package com.bramelio.petdoctor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，边框外再加一圈光圈
 */
public class CircleDoubleImageView extends CircleImageView {

	public CircleDoubleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLinerColor(int color) {
		lightColor = color;
		invalidate();
	}

	public void setLigntrWidth(int width) {
		lightWidth = width;
		invalidate();
	}
}
