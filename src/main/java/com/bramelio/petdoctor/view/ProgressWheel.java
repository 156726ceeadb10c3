/*
 * Draws a faint full ring, a white arc over it showing progress in degrees, and centred text; each
 * setter triggers a redraw.
 */
package com.bramelio.petdoctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度：底圈、0~360度的进度弧、中间文字
 */
public class ProgressWheel extends View {

	private Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private String text = "";
	private int progress;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(4 * density);
		rimPaint.setColor(0x44FFFFFF);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(4 * density);
		barPaint.setColor(Color.WHITE);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(14 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setProgress(int degrees) {
		progress = degrees;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = rimPaint.getStrokeWidth();
		float size = Math.min(getWidth(), getHeight());
		// The ring sits in the centred square of the shorter side, inset by the stroke width. For
		// a 200x100 view at density 2, the stroke is 8, size is 100 and left is 50, so the rect
		// spans 58..142 by 8..92.
		float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
		rect.set(left + inset, top + inset, left + size - inset, top + size - inset);
		canvas.drawArc(rect, 0, 360, false, rimPaint);
		// Starts at -90, the 12 o'clock position, and sweeps clockwise by progress degrees.
		canvas.drawArc(rect, -90, progress, false, barPaint);
		// ascent is negative, so subtracting half of descent plus ascent moves the baseline down
		// and centres the glyphs vertically.
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}
}
