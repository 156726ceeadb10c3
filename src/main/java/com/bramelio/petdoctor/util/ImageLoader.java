/*
 * Shows network images in ImageViews. A memory cache hit is set at once; otherwise the default
 * image is shown and a shared pool downloads the bitmap, caches it and posts it to the main
 * thread. The view's tag records the last URL asked for, so a recycled view only receives the
 * bitmap for its current URL.
 */
package com.bramelio.petdoctor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片，内存缓存
 */
public class ImageLoader {

	/**
	 * Static, so every loader instance shares the same three download threads.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(3);
	private MemoryCache memoryCache = new MemoryCache();
	private Handler handler = new Handler(Looper.getMainLooper());
	private int defaultImage;
	/** 圆角显示 **/
	public boolean showRoundCorner = false;

	public ImageLoader(Context context) {
	}

	public void setDefaultImage(int resId) {
		defaultImage = resId;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// The tag is set before any early return, so a download still running for an earlier URL
		// is discarded.
		imageView.setTag(url);
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (defaultImage != 0) {
			imageView.setImageResource(defaultImage);
		}
		// Only addresses starting with http are fetched; any other address keeps the default
		// image.
		if (url == null || !url.startsWith("http")) {
			return;
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = download(url);
				if (bmp == null) {
					return;
				}
				// The processed bitmap is what gets cached, so with showRoundCorner later hits
				// reuse the rounded version.
				memoryCache.put(url, bmp);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(20000);
			con.setReadTimeout(20000);
			InputStream in = con.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap != null && showRoundCorner) {
				bitmap = toRoundCorner(bitmap, 10);
			}
			return bitmap;
		} catch (Exception e) {
			TagUtil.showLogError("ImageLoader--" + e.toString());
			return null;
		}
	}

	private Bitmap toRoundCorner(Bitmap bitmap, float radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
