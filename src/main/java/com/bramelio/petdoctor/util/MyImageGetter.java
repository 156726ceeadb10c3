/*
 * Downloads each image source on the calling thread after passing its address through
 * StringUtils.urlParse, and uses the default_img drawable when the download or decode fails.
 */
package com.bramelio.petdoctor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bramelio.petdoctor.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文章正文里的 &lt;img&gt;：Html.fromHtml 在后台线程里调用，这里直接下载，按 TextView 宽度缩放
 */
public class MyImageGetter implements Html.ImageGetter {

	private Context context;
	private TextView textView;

	public MyImageGetter(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = context.getResources().getDrawable(R.drawable.default_img);
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(StringUtils.urlParse(source)).openConnection();
			con.setConnectTimeout(20000);
			con.setReadTimeout(20000);
			InputStream in = con.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap != null) {
				drawable = new BitmapDrawable(context.getResources(), bitmap);
			}
		} catch (Exception e) {
			TagUtil.showLogError("MyImageGetter--" + e.toString());
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Content width of the text view; it is zero before layout, in which case the image keeps
		// its natural size.
		int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
		if (max > 0 && width > 0) {
			// Keeps the aspect ratio, so 800x600 into a 400 px width gives 400x300; small images
			// are scaled up as well.
			height = height * max / width;
			width = max;
		}
		drawable.setBounds(0, 0, width, height);
		return drawable;
	}
}
