/*
 * Crops avatars. A full-size ImageView is zoomed and dragged by a PhotoViewAttacher, and an
 * overlay view on top dims everything outside a centred square and outlines the square in white.
 * The square is rebuilt on each size change and each padding change and then handed to the
 * attacher, which keeps the image covering it. clip renders the image view and cuts out that
 * square.
 */
package com.bramelio.petdoctor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bramelio.petdoctor.uploadimage.PhotoViewAttacher;

/**
 * 头像裁剪：可缩放拖动的图片，上面是正方形的裁剪框
 */
public class ClipImageLayout extends RelativeLayout {

	private ImageView mZoomImageView;
	private PhotoViewAttacher mAttacher;
	private View mBorderView;
	/** 裁剪框左右留白，dp */
	private int mHorizontalPadding = 20;
	/**
	 * Stays empty until the first onSizeChanged.
	 */
	private RectF mFrame = new RectF();

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mZoomImageView = new ImageView(context);
		mBorderView = new View(context) {
			private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			@Override
			protected void onDraw(Canvas canvas) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xaa000000);
				// Four rectangles around the frame make the dimmed border; the frame itself stays
				// clear.
				canvas.drawRect(0, 0, getWidth(), mFrame.top, paint);
				canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), paint);
				canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, paint);
				canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2);
				paint.setColor(Color.WHITE);
				canvas.drawRect(mFrame, paint);
			}
		};
		addView(mZoomImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mBorderView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// No tap listeners are passed, so taps do nothing here.
		mAttacher = new PhotoViewAttacher(mZoomImageView, null, null);
	}

	public void setImg(Bitmap bitmap) {
		mZoomImageView.setImageBitmap(bitmap);
		mAttacher.update();
	}

	public void setHorizontalPadding(int padding) {
		mHorizontalPadding = padding;
		setFrame(getWidth(), getHeight());
	}

	/**
	 * 圆角：status 1 到 4 圆角逐级变大，4 为圆形
	 */
	public void setRound(Bitmap bitmap, int status) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The radius is status/8 of the shorter side. With a 200 px side, status 4 gives a radius
		// of 100, half the side, so the square becomes a circle.
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) * status / 8f;
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		// SRC_IN keeps the bitmap only where the rounded rectangle was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		mZoomImageView.setImageBitmap(output);
	}

	/** 图片还原到初始大小和位置 */
	public void setInitImageView() {
		mAttacher.update();
	}

	/** 裁剪框里的图片，透明处为白色 */
	public Bitmap clip() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The white background shows through transparent pixels.
		canvas.drawColor(Color.WHITE);
		mZoomImageView.draw(canvas);
		return Bitmap.createBitmap(bitmap, (int) mFrame.left, (int) mFrame.top, (int) mFrame.width(),
				(int) mFrame.height());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setFrame(w, h);
	}

	private void setFrame(int w, int h) {
		float padding = mHorizontalPadding * getResources().getDisplayMetrics().density;
		// The square's side is the width minus padding on both sides, capped by the height. For
		// example, a 1080 px width at density 3 with 20 dp padding gives 1080 - 120 = 960.
		float size = Math.min(w - 2 * padding, h);
		mFrame = new RectF((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
		mAttacher.setFrame(mFrame);
		mBorderView.invalidate();
	}
}
