/*
 * Callback that receives the Bitmap once an image download finishes.
 */
package com.bramelio.petdoctor.util;

import android.graphics.Bitmap;

public interface ImageDownloadListener {

	/**
	 * 图片下载完成之后返回图片结果
	 * 
	 * @param bitmap
	 */
	void onImageDownloaded(Bitmap bitmap);
}
