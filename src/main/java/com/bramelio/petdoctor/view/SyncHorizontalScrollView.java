/*
 * A HorizontalScrollView that keeps references to a content view and two arrow images and updates
 * the arrows' visibility when it scrolls or when showAndHideArrow is called. setSomeParam must be
 * called first: it stores the views and the Activity and takes the usable width from the screen
 * width. Both paths pick a case by comparing the content width and the scroll offset with that
 * usable width.
 */
package com.bramelio.petdoctor.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class SyncHorizontalScrollView extends HorizontalScrollView {
	private View view;
	private ImageView leftImage;
	private ImageView rightImage;
	private int windowWitdh = 0;
	private Activity mContext;
	
	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSomeParam(View view, ImageView leftImage,
			ImageView rightImage, Activity context) {
		this.mContext = context;
		this.view = view;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		DisplayMetrics dm = new DisplayMetrics();

		mContext.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Leaves a 20-pixel margin, e.g. a 1080-pixel-wide screen gives 1060.
		windowWitdh = dm.widthPixels - 20;
	}

	/**
	 * 显示和隐藏箭头
	 */
	public void showAndHideArrow() {
		// Nothing is updated while the Activity is finishing or no content view has been given.
		if (mContext.isFinishing() || view == null){
			
		}else{
			// Measure specs of 0 mean UNSPECIFIED, so the measured width is the natural width of
			// the content.
			measure(0, 0);

			Log.d("TAG", this.getRight() + "----------------");
			if (windowWitdh >= getMeasuredWidth()) {
				leftImage.setVisibility(View.GONE);
				rightImage.setVisibility(View.GONE);
			} else if (this.getLeft() == 0) {
				leftImage.setVisibility(View.GONE);
				rightImage.setVisibility(View.GONE);
			} else if (this.getRight() == getMeasuredWidth()
					- windowWitdh) {
				leftImage.setVisibility(View.GONE);
				rightImage.setVisibility(View.GONE);
			} else {
				leftImage.setVisibility(View.GONE);
				rightImage.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Checking all five references keeps a scroll before setSomeParam, or after the Activity
		// starts finishing, from touching the arrows.
		if (mContext == null || mContext.isFinishing() || view == null || rightImage == null || leftImage == null)  {
			Log.d("tag", "dkdkkk");
		} else {
			Log.d("TAG", view.getWidth() - l + "----------------"
					+ windowWitdh);
			// Cases: the content fits the window, the view is at the left edge, or the remaining
			// width reaches the right end, e.g. width 2000, window 1060 and l = 940 leave 1060.
			if (view.getWidth() <= windowWitdh) {
				leftImage.setVisibility(View.GONE);
				rightImage.setVisibility(View.GONE);
			} else if (l == 0) {
				leftImage.setVisibility(View.GONE);
				rightImage.setVisibility(View.GONE);
			} else if (view.getWidth() - l <= windowWitdh) {
				leftImage.setVisibility(View.GONE);
				rightImage.setVisibility(View.GONE);
			} else {
				leftImage.setVisibility(View.GONE);
				rightImage.setVisibility(View.GONE);
			}
		}
	}
}
