/*
 * Base class for screens. onCreate records the display's pixel size and density in public fields,
 * then calls the abstract addActivity so each subclass chooses how to register itself. The header
 * helpers look up head_back and head_title, so a layout containing them must already be set with
 * setContentView; findViewById returns null otherwise.
 */
package com.bramelio.petdoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

/**
 * 界面基类：标题栏与屏幕尺寸
 */
public abstract class BaseActivity extends Activity {

	public int mScreenWidth;
	public int mScreenHeight;
	public float mScreenDensity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metric = getResources().getDisplayMetrics();
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;
		mScreenDensity = metric.density;
		// This runs inside super.onCreate, so it happens before the rest of the subclass's
		// onCreate body.
		addActivity();
	}

	protected abstract void addActivity();

	/**
	 * 标题栏返回键
	 */
	public void setHeadBack(final Activity activity) {
		// Finishes the activity passed in, which may differ from this one.
		findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	public void setHeadTitle(String title) {
		((TextView) findViewById(R.id.head_title)).setText(title);
	}

	public void startIntent(Intent intent, Activity activity) {
		activity.startActivity(intent);
	}
}
