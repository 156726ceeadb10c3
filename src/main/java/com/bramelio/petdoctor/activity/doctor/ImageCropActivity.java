/*
 * Previews a local image named by the "path" extra, scaled by PhotoUtil to the screen size, and
 * lets the user confirm or abandon it. Confirming returns RESULT_OK with the same path and a "sub"
 * extra. The back arrow and the system back key both open a leave-confirmation dialog whose
 * buttons call back into onClick.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.util.PhotoUtil;
import com.bramelio.petdoctor.view.CustomDialog;

public class ImageCropActivity extends BaseActivity implements View.OnClickListener {

	private ImageView zoomImg;
	
	//路径
	private String mPath;	
	
	private Bitmap mBitmap;
	private CustomDialog customDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_crop_activity);
		
		AppApplication.getInstance().addActivity(this);
		
		setHeadTitle("确认上传");
		findViewById(R.id.head_back).setOnClickListener(this);
		findViewById(R.id.want_sub).setOnClickListener(this);
		
		init();
	}

	private void init() {
		zoomImg = (ImageView)findViewById(R.id.zoom_image);
		mPath = getIntent().getStringExtra("path");
	    // A null bitmap and any exception both end the activity with a toast and RESULT_CANCELED,
	    // so the caller never receives a path that failed to load.
	    try {
	    	mBitmap = PhotoUtil.createLocalBitmap(mPath, mScreenWidth, mScreenHeight);
		    if(mBitmap == null) {
		    	Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
		    	setResult(RESULT_CANCELED);
		    	finish();
		    } else {
		    	zoomImg.setImageBitmap(mBitmap);
		    }
	    } catch(Exception e) {
	    	Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
	    	setResult(RESULT_CANCELED);
	    	finish();
	    }
	}

	public static final int SHOW_PROGRESS = 0;
	public static final int REMOVE_PROGRESS = 1;
	
	private void backDialog() {
		
		// A new dialog is built only when none exists or the old one is no longer showing, so
		// repeated back presses while it is open do not stack dialogs.
		if (customDialog == null) {
			customDialog = new CustomDialog(this);
			customDialog.setCanceledOnTouchOutside(false);
			customDialog.show();
			customDialog.setProgressMsg("你确定要忍痛离开吗?");
			customDialog.setButtonMsg("狠心离开");
			customDialog.setButtonOnClickListener(this);
			customDialog.setImgOnClickListener(this);
		} else if (!customDialog.isShowing()) {
			customDialog = null;
			customDialog = new CustomDialog(this);  
            customDialog.setCanceledOnTouchOutside(false);
            customDialog.show();
            customDialog.setProgressMsg("你确定要忍痛离开吗?");
            customDialog.setButtonMsg("狠心离开");
            customDialog.setButtonOnClickListener(this);
            customDialog.setImgOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			backDialog();
			break;
		case R.id.want_sub:
			Intent intent = new Intent();
			intent.putExtra("path", mPath);
			intent.putExtra("sub", "5");
			setResult(RESULT_OK, intent);
			finish();
			break;
		// The leave button finishes without calling setResult, so the caller gets Android's
		// default RESULT_CANCELED; the close icon only dismisses the dialog and stays on the
		// preview.
		case R.id.dialog_btn:
			customDialog.dismiss();
			customDialog = null;
			finish();
			break;
		case R.id.dialog_delete:
			customDialog.dismiss();
			customDialog = null;
			break;
		default:
			break;
		}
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
	public void onBackPressed() {
		backDialog();
	}

	@Override
	protected void addActivity() {
		AppApplication.getInstance().addActivity(this);
	}
	
}
