/*
 * Keeps the selected upload images in static lists shared across screens, and decodes files or
 * content URIs at a reduced size. Decoding takes two passes: a bounds-only pass reads the
 * dimensions, sampleSize picks a power-of-two reduction, and a second pass on a fresh stream
 * decodes the pixels. PhotoActivity removes entries from bmp, drr and listPath at one shared
 * index, so those lists are kept aligned.
 */
package com.bramelio.petdoctor.uploadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.bramelio.petdoctor.Constants;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片：drr 原图路径，bmp 已解码的图片，listPath 上传用的文件，max 已解码的个数
 */
public class Bimp {

	public static int max = 0;

	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	public static List<String> drr = new ArrayList<String>();

	public static List<String> listPath = new ArrayList<String>();

	/**
	 * 按上传尺寸缩小解码
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The bounds pass uses up its stream, so a new stream is opened for the real decode.
		decode(new FileInputStream(path), options);
		options.inSampleSize = sampleSize(options);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = decode(new FileInputStream(path), options);
		if (bitmap == null) {
			throw new IOException("图片无法解码: " + path);
		}
		return bitmap;
	}

	public static Bitmap revitionImageUriSize(Uri uri, Context context) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(context.getContentResolver().openInputStream(uri), options);
			options.inSampleSize = sampleSize(options);
			options.inJustDecodeBounds = false;
			return decode(context.getContentResolver().openInputStream(uri), options);
		} catch (IOException e) {
			return null;
		}
	}

	private static Bitmap decode(InputStream in, BitmapFactory.Options options) throws IOException {
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			// Closing here means every stream decode opens is closed, even when decoding throws.
			in.close();
		}
	}

	/** 长边缩到 PIC_WIDTH 的两倍以内 */
	private static int sampleSize(BitmapFactory.Options options) {
		int size = 1;
		// With a long side of 4000 and a doubled limit of 960, 4000, 2000 and 1000 all exceed the
		// limit, so size ends at 8 and the long side is decoded as 500.
		while (Math.max(options.outWidth, options.outHeight) / size > Constants.PIC_WIDTH * 2) {
			size *= 2;
		}
		return size;
	}
}
