/*
 * Lets the user crop a picture given by file path and returns the result as a saved file path.
 * onCreate binds the views, attaches listeners, then loads the bitmap into the ClipImageLayout. If
 * loading fails, the activity ends with RESULT_CANCELED. A round button cycles a corner mode from
 * 1 to 4 over the source bitmap. The confirm button clips, saves and returns the new path under
 * "path" with RESULT_OK, while cancel or back opens a confirmation dialog whose controls are
 * routed through this activity's onClick.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.util.ClipImageLayout;
import com.bramelio.petdoctor.util.PhotoUtil;
import com.bramelio.petdoctor.view.CustomDialog;

import java.io.ByteArrayOutputStream;

/**
 * 头像，裁剪
 */
public class ImageFilterHeadActivity extends BaseActivity implements View.OnClickListener {

    /* 显示进度 */
    public static final int SHOW_PROGRESS = 0;
    /* 删除进度 */
    public static final int REMOVE_PROGRESS = 1;

    /**
     * Crop view; it receives the loaded bitmap in init and produces the cropped bitmap in the
     * confirm handler.
     */
    private ClipImageLayout clipImageLayout;
    /**
     * Source bitmap as loaded from the input path; the round button always reapplies its mode to
     * this bitmap, not to an earlier crop.
     */
    private Bitmap mBitmap;

    /**
     * Holds the input path after init, then is overwritten with the saved file's path when the
     * crop is confirmed.
     */
    private String mPath;

    // 操作，成功，取消
    private Button mCancel, mDetermine;

    // 圆角状态，在 1 到 4 之间循环
    private int status = 1;

    /**
     * Null when no dialog exists, and reset to null by either dialog control, so backDialog builds
     * a fresh one on the next request.
     */
    private CustomDialog customDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagefilter_head_activity);
        AppApplication.getInstance().addActivity(this);
        // Order matters: views are looked up before listeners are attached to them, and init runs
        // last because it fills clipImageLayout.
        findViewById();
        setListener();
        init();
    }

    private void findViewById() {
        mCancel = (Button) findViewById(R.id.imagefilter_crop_cancel);
        mDetermine = (Button) findViewById(R.id.imagefilter_crop_determine);
        clipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);

        findViewById(R.id.round_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the current mode and then advances it, so successive presses use modes
                // 1, 2, 3, 4, then 1 again.
                clipImageLayout.setRound(mBitmap, status);
                clipImageLayout.setInitImageView();
                if (status == 4) {
                    status = 1;
                } else {
                    status++;
                }
            }
        });
    }

    private void setListener() {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDialog();
            }
        });
        mDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = clipImageLayout.clip();

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.toByteArray();

                // The saved file's location replaces the input path, so the caller reads the
                // cropped image's path back from the "path" extra, not the one it sent.
                mPath = PhotoUtil.saveToLocal(bitmap);

                Intent intent = new Intent();
                intent.putExtra("path", mPath);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }

    private void init() {
        Intent intent = getIntent();
        mPath = intent.getStringExtra("path");

        try {
            // Decodes the file bounded by the screen width and height; a null result and any
            // exception are both handled as a missing image, ending the screen with
            // RESULT_CANCELED.
            mBitmap = PhotoUtil.createLocalBitmap(mPath, mScreenWidth, mScreenHeight);
            if (mBitmap == null) {
                Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            } else {
                clipImageLayout.setImg(mBitmap);
                clipImageLayout.setHorizontalPadding(10);
            }
        } catch (Exception e) {
            Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void backDialog() {
        // A dialog is built only when none exists or the previous one is no longer showing, so
        // pressing back while it is open adds nothing.
        if (customDialog == null) {
            customDialog = new CustomDialog(this);
            customDialog.setCanceledOnTouchOutside(false);
            customDialog.show();
            customDialog.setProgressMsg("你确定要忍痛离开吗?");
            customDialog.setButtonMsg("狠心离开");
            // Both dialog controls call back into this activity's onClick, which tells them apart
            // by view id.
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
    public void onBackPressed() {
        // Back does not close the screen directly; it goes through the same confirmation as the
        // cancel button.
        backDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving through the dialog finishes without calling setResult, so the caller
            // receives the default RESULT_CANCELED.
            case R.id.dialog_btn:
                customDialog.dismiss();
                customDialog = null;
                finish();
                break;
            // Closes the dialog only and keeps the user on the crop screen.
            case R.id.dialog_delete:
                customDialog.dismiss();
                customDialog = null;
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
    protected void addActivity() {
        AppApplication.getInstance().addActivity(this);
    }
}
