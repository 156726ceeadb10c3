/*
 * Drives zoom and pan for an ImageView by switching it to the matrix scale type and taking over
 * its touch events. The drawn matrix is mBaseMatrix, which fits or fills the drawable into the
 * bounds, followed by mSuppMatrix, which holds the user's pinch, drag and double-tap zoom. apply
 * multiplies the two and pushes the result to the view. Each change to mSuppMatrix goes through
 * apply, which first shifts the image back so it leaves no gaps inside the bounds. update must run
 * whenever the drawable, the view size or the frame changes, and it drops the user's zoom.
 */
package com.bramelio.petdoctor.uploadimage;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片缩放：双指缩放、拖动、双击放大或还原，单击回调
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	/**
	 * Upper limit of the scale in mSuppMatrix, relative to the base fit; the lower limit is 1.
	 */
	private static final float MAX_SCALE = 3f;

	private final ImageView mImageView;
	private final PhotoTapListener mPhotoTapListener;
	private final ViewTapListener mViewTapListener;
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	/**
	 * Scratch buffer for Matrix.getValues, reused by getScale and onScroll so that reading matrix
	 * entries allocates nothing.
	 */
	private final float[] mValues = new float[9];
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	/** 图片至少盖满、拖动不离开的区域；null 时为整个控件 */
	private RectF mFrame;

	public PhotoViewAttacher(ImageView imageView, PhotoTapListener photoTapListener,
			ViewTapListener viewTapListener) {
		mImageView = imageView;
		mPhotoTapListener = photoTapListener;
		mViewTapListener = viewTapListener;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						// Clamps the step so the resulting scale stays within 1 to MAX_SCALE. At
						// scale 2.5, a factor of 1.5 is cut to 3 / 2.5 = 1.2.
						float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
						mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						apply();
						return true;
					}
				});
		mGestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
						// Drags during a pinch are left to the scale detector.
						if (mScaleDetector.isInProgress()) {
							return false;
						}
						mSuppMatrix.getValues(mValues);
						// Horizontal offset before the drag, compared after apply to see whether
						// the clamping cancelled the move.
						float x = mValues[Matrix.MTRANS_X];
						mSuppMatrix.postTranslate(-dx, -dy);
						apply();
						mSuppMatrix.getValues(mValues);
						// 到了边上拖不动了，交给外面的 ViewPager 翻页
						if (Math.abs(x - mValues[Matrix.MTRANS_X]) < 1f && mImageView.getParent() != null) {
							mImageView.getParent().requestDisallowInterceptTouchEvent(false);
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// Any zoom above the base goes back to 1; otherwise the image zooms to 2x
						// around the tap point.
						zoomTo(getScale() > 1f ? 1f : 2f, e.getX(), e.getY());
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						RectF rect = getDisplayRect();
						if (rect != null && rect.contains(e.getX(), e.getY())) {
							if (mPhotoTapListener != null) {
								// Reports the tap as fractions of the displayed image, from 0 to 1
								// on each axis; a tap at the image centre gives 0.5, 0.5.
								mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
										(e.getY() - rect.top) / rect.height());
							}
						} else if (mViewTapListener != null) {
							mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
						}
						return true;
					}
				});
	}

	public void setFrame(RectF frame) {
		mFrame = frame;
		update();
	}

	/** 图片或控件大小变了：还原到初始大小 */
	public void update() {
		Drawable d = mImageView.getDrawable();
		RectF bounds = getBounds();
		mSuppMatrix.reset();
		// The user's zoom is cleared even when there is nothing to lay out, so the next layout
		// starts from the base fit.
		if (d == null || d.getIntrinsicWidth() <= 0 || bounds.isEmpty()) {
			return;
		}
		float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
		// Without a frame the image fits inside the view (smaller ratio); with a frame it must
		// cover the frame (larger ratio). For example, a 1000x500 drawable in a 500x500 frame gets
		// max(0.5, 1) = 1 and overflows sideways.
		float scale = mFrame == null ? Math.min(bounds.width() / w, bounds.height() / h)
				: Math.max(bounds.width() / w, bounds.height() / h);
		mBaseMatrix.setScale(scale, scale);
		mBaseMatrix.postTranslate(bounds.centerX() - w * scale / 2, bounds.centerY() - h * scale / 2);
		apply();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
			int oldTop, int oldRight, int oldBottom) {
		// Only size changes reset the zoom; a pure move keeps it.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Stops a parent such as a pager from taking the gesture; onScroll hands it back once the
		// image can move no further sideways.
		if (event.getAction() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Consumes every event, so the view's own click handling never sees them.
		return true;
	}

	private float getScale() {
		mSuppMatrix.getValues(mValues);
		// Only scale x is read, because only uniform scales are ever posted to mSuppMatrix.
		return mValues[Matrix.MSCALE_X];
	}

	private RectF getBounds() {
		return mFrame != null ? mFrame : new RectF(0, 0, mImageView.getWidth(), mImageView.getHeight());
	}

	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		// Maps the drawable's own rectangle through the base matrix and then the supp matrix to
		// find where it sits in the view.
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mDrawMatrix.mapRect(rect);
		return rect;
	}

	/** 不留空边：比区域小的一边居中，比区域大的一边贴住两侧 */
	private void apply() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			RectF bounds = getBounds();
			mSuppMatrix.postTranslate(offset(rect.left, rect.right, bounds.left, bounds.right),
					offset(rect.top, rect.bottom, bounds.top, bounds.bottom));
		}
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mImageView.setImageMatrix(mDrawMatrix);
	}

	private static float offset(float start, float end, float min, float max) {
		// When the image is no bigger than the bounds on this axis, its centre moves onto the
		// bounds' centre. For example, an image at 100..300 inside 0..600 shifts by (0 + 600 - 100
		// - 300) / 2 = 100.
		if (end - start <= max - min) {
			return (min + max - start - end) / 2;
		}
		// A larger image with a gap at the start is pulled back to min, and one with a gap at the
		// end is pushed out to max; otherwise there is no shift.
		if (start > min) {
			return min - start;
		}
		return end < max ? max - end : 0;
	}

	private void zoomTo(final float target, final float x, final float y) {
		final float start = getScale();
		final long begin = System.currentTimeMillis();
		SDK16.postOnAnimation(mImageView, new Runnable() {
			@Override
			public void run() {
				// Linear progress over 200 ms, capped at 1.
				float t = Math.min(1f, (System.currentTimeMillis() - begin) / 200f);
				// The factor is taken relative to the current scale because postScale multiplies.
				// Going from 1 to 2 at t = 0.5 with a current scale of 1.2 gives 1.5 / 1.2 = 1.25.
				float factor = (start + (target - start) * t) / getScale();
				mSuppMatrix.postScale(factor, factor, x, y);
				apply();
				// Reschedules itself until the frame with t = 1 has been applied.
				if (t < 1f) {
					SDK16.postOnAnimation(mImageView, this);
				}
			}
		});
	}
}
