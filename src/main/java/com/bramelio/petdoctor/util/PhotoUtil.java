/*
 * Saves bitmaps as JPEG files named by timestamp under Constants.FILE_PATH/image. It decodes local
 * images downsampled by a power of two, reading each file twice: once for its size and once for
 * its pixels.
 */
package com.bramelio.petdoctor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bramelio.petdoctor.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地图片：保存与缩小解码
 */
public class PhotoUtil {

	/**
	 * 存为 JPEG，返回文件路径（失败返回 null）
	 */
	public static String saveToLocal(Bitmap bitmap) {
		File dir = new File(Constants.FILE_PATH + "/image");
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getPath();
		} catch (Exception e) {
			TagUtil.showLogError("PhotoUtil--" + e.toString());
			return null;
		}
	}

	/**
	 * 缩小解码，宽高不超过 width、height 的两倍；文件不存在或不是图片时返回 null
	 */
	public static Bitmap createLocalBitmap(String path, int width, int height) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// A bounds-only pass that returns no bitmap but fills outWidth and outHeight.
			decode(path, options);
			int size = 1;
			// Doubles the sample size while the next halving would still reach the target. A
			// 4000x3000 photo with a 360x360 target stops at 8, which gives 500x375.
			while (options.outWidth / (size * 2) >= width || options.outHeight / (size * 2) >= height) {
				size *= 2;
			}
			options.inSampleSize = size;
			options.inJustDecodeBounds = false;
			return decode(path, options);
		} catch (Exception e) {
			return null;
		}
	}

	private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
		FileInputStream in = new FileInputStream(path);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
