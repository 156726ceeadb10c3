/*
 * Image view whose zoom, drag and tap handling all live in a PhotoViewAttacher that it builds in
 * its constructor, passing itself as both tap listeners. A tap on the picture and a tap on the
 * empty area both reach onViewTap, which calls the listener from setClickChange with the view's
 * context.
 */
package com.bramelio.petdoctor.uploadimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 可缩放的图片，单击图片或空白处回调 setClickChange 的监听
 */
public class PhotoView extends ImageView implements PhotoTapListener, ViewTapListener {

	private PhotoViewAttacher mAttacher;
	private ContextClickListener mClickListener;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAttacher = new PhotoViewAttacher(this, this, this);
	}

	public void setClickChange(ContextClickListener listener) {
		mClickListener = listener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's own constructor can call setImageDrawable for an XML src before mAttacher is
		// assigned, so the null check is needed there.
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		onViewTap(view, x, y);
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		if (mClickListener != null) {
			mClickListener.onClick(getContext());
		}
	}
}
