package com.bramelio.petdoctor.uploadimage;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * With no extras passed, params arrives as an empty array, not null.
 */
public interface ImageLoadCallback {
	
	/**
	 * 图片加载完成回调
	 * @param imageView
	 * @param bitmap
	 * @param params
	 */
	 void imageLoad(ImageView imageView, Bitmap bitmap,Object... params);
}
