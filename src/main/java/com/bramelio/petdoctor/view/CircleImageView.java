/*
 * Draws the image clipped to a circle, then an optional border ring and an optional outer light
 * ring.
 */
package com.bramelio.petdoctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像，带边框
 */
public class CircleImageView extends ImageView {

	private int borderColor = Color.WHITE;
	private int borderWidth;
	/** 边框外的光圈，见 CircleDoubleImageView */
	int lightColor = Color.TRANSPARENT;
	int lightWidth;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBorderColor(int color) {
		borderColor = color;
		invalidate();
	}

	public void setBorderWidth(int width) {
		borderWidth = width;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Layers run inward from radius r: light ring, then border, then image. Strokes are
		// centred on their radius, hence the half widths. For a 100 px square with lightWidth 4
		// and borderWidth 6, r is 50 and the image is clipped to radius 40. The border is centred
		// at 43 and spans 40 to 46; the light ring is centred at 48 and spans 46 to 50.
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float r = Math.min(cx, cy);
		path.reset();
		path.addCircle(cx, cy, r - lightWidth - borderWidth, Path.Direction.CW);
		// save and restore keep the clip from hiding the rings drawn next.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
		paint.setStyle(Paint.Style.STROKE);
		if (borderWidth > 0) {
			paint.setColor(borderColor);
			paint.setStrokeWidth(borderWidth);
			canvas.drawCircle(cx, cy, r - lightWidth - borderWidth / 2f, paint);
		}
		if (lightWidth > 0) {
			paint.setColor(lightColor);
			paint.setStrokeWidth(lightWidth);
			canvas.drawCircle(cx, cy, r - lightWidth / 2f, paint);
		}
	}
}
