/*
 * Loads the image named by the "path" extra, scaled to the screen size, and lets the user turn it
 * a quarter turn left or right before confirming. Each rotation replaces mBitmap with a new
 * rotated copy and redisplays it, so the image saved on confirm is the last rotated one.
 * Confirming writes that bitmap through PhotoUtil.saveToLocal and returns the resulting path as
 * "path" with RESULT_OK. Cancelling, or an image that cannot be loaded, returns RESULT_CANCELED.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.util.PhotoUtil;

/**
 * 图片处理：左右旋转，确定后保存并以 "path" 返回
 */
public class ImageFilterActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mDisplay;

	/**
	 * The working image: it starts as the decoded file and is swapped for each rotated copy.
	 */
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagefilter_crop_activity);
		mDisplay = (ImageView) findViewById(R.id.imagefilter_crop_display);
		findViewById(R.id.imagefilter_crop_cancel).setOnClickListener(this);
		findViewById(R.id.imagefilter_crop_determine).setOnClickListener(this);
		findViewById(R.id.imagefilter_crop_left).setOnClickListener(this);
		findViewById(R.id.imagefilter_crop_right).setOnClickListener(this);
		mBitmap = PhotoUtil.createLocalBitmap(getIntent().getStringExtra("path"), mScreenWidth, mScreenHeight);
		// When PhotoUtil yields no bitmap, the activity reports it and finishes before anything is
		// displayed.
		if (mBitmap == null) {
			Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
		} else {
			mDisplay.setImageBitmap(mBitmap);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagefilter_crop_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.imagefilter_crop_determine:
			Intent intent = new Intent();
			intent.putExtra("path", PhotoUtil.saveToLocal(mBitmap));
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.imagefilter_crop_left:
			rotate(-90);
			break;
		case R.id.imagefilter_crop_right:
			rotate(90);
			break;
		}
	}

	private void rotate(int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// createBitmap sizes the result to the rotated bounds, so a 400x300 image becomes 300x400
		// after either a 90 or a -90 turn, and filter=true smooths the resampling.
		mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
		mDisplay.setImageBitmap(mBitmap);
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void addActivity() {
		AppApplication.getInstance().addActivity(this);
	}
}
