/*
 * Previews a local photo from the "path" extra and collects a caption, then returns both to the
 * caller through setResult. The caption field takes faces from the app's own panel
 * (SelectFaceHelper), and when EmojiUtil detects keyboard emoji it rebuilds the text without them.
 * The smile button toggles between keyboard and face panel by posting message 1 or 2 to mHandler.
 * Back and the header back button ask for confirmation before finishing with RESULT_CANCELED, and
 * upload returns RESULT_OK only when the caption is not empty.
 */
package com.bramelio.petdoctor.activity.life;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.emoji.EmojiParser;
import com.bramelio.petdoctor.emoji.ParseEmojiMsgUtil;
import com.bramelio.petdoctor.emoji.SelectFaceHelper;
import com.bramelio.petdoctor.util.EmojiUtil;
import com.bramelio.petdoctor.util.PhotoUtil;
import com.bramelio.petdoctor.view.CustomDialog;

public class UploadActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Local image path from the intent, displayed here and handed back unchanged on upload.
     */
    private String path;
    private CustomDialog customDialog = null;
    private PopupWindow popupWindow;
    private ImageView imgshow, update_add_smile;
    private EditText upload_text;

    /**
     * Container of the face panel. Its isShown state decides which message the smile button posts.
     */
    private View addFaceToolView;
    /**
     * Created the first time the panel opens (message 2) and reused after that.
     */
    private SelectFaceHelper mFaceHelper = null;
    private InputMethodManager inputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_img);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
    }

    private void initView() {
        findViewById(R.id.upload_btn).setOnClickListener(this);
        findViewById(R.id.head_back).setOnClickListener(this);
        update_add_smile = (ImageView) findViewById(R.id.update_add_smile);
        imgshow = (ImageView) findViewById(R.id.imgView_upload);
        update_add_smile.setOnClickListener(this);
        upload_text = (EditText) findViewById(R.id.upload_text);

        addFaceToolView = findViewById(R.id.upload_add_smile);

        // The preview is square at screen width, so a 720 px screen gives 720×720.
        imgshow.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth));
        path = getIntent().getStringExtra("path");
        Bitmap mBitmap = PhotoUtil.createLocalBitmap(path, mScreenWidth, mScreenHeight);
        imgshow.setImageBitmap(mBitmap);

        // Touching the field closes the face panel. Returning false leaves the touch unconsumed,
        // so the EditText still gets focus and the cursor as usual.
        upload_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                addFaceToolView.setVisibility(View.GONE);


                update_add_smile.setBackgroundResource(R.drawable.keybord_smile);
                return false;
            }
        });

        upload_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // The setText below fires this watcher again. The second pass rewrites only if the
                // rebuilt text still contains emoji.
                if (EmojiUtil.containsEmoji(upload_text.getText().toString())) {
                    String unicode = EmojiParser.getInstance(UploadActivity.this).parseEmoji(EmojiUtil.filterEmoji(upload_text.getText().toString()));
                    SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(UploadActivity.this, unicode, mScreenDensity);
                    upload_text.setText(spannableString);
                    // setText resets the selection, so the cursor is moved back to the end.
                    upload_text.setSelection(upload_text.getText().length());
                    Toast.makeText(UploadActivity.this, "暂时不支持输入法自带的表情哦！请使用爪爪专属表情", Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

    }


    /**
     * Inflates the layout into a focusable popup anchored at the bottom of the given view and
     * returns its root. flag true fills the screen, and false makes it only as tall as its
     * content. Each call replaces the popupWindow field.
     */
    public ViewGroup openPopupwin(int layout, View view, boolean flag) {

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup menuView = (ViewGroup) mLayoutInflater.inflate(layout, null,
                true);
        popupWindow = null;
        if (flag) {
            popupWindow = new PopupWindow(menuView,
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        } else {
            popupWindow = new PopupWindow(menuView,
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        }

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        return menuView;
    }

    /**
     * Message 1 shows the keyboard and hides the face panel. Message 2 hides the keyboard, shows
     * the panel and creates the helper on first use. Both are posted 10 ms after the click, so the
     * switch runs after onClick returns.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 1) {
                inputManager.showSoftInput(upload_text, 0);
                addFaceToolView.setVisibility(View.GONE);
                update_add_smile.setBackgroundResource(R.drawable.keybord_smile);
            } else if (msg.what == 2) {
                inputManager.hideSoftInputFromWindow(upload_text.getWindowToken(), 0);
                update_add_smile.setBackgroundResource(R.drawable.keybord_key);
                addFaceToolView.setVisibility(View.VISIBLE);
                if (mFaceHelper == null) {
                    mFaceHelper = new SelectFaceHelper(UploadActivity.this, addFaceToolView);
                    mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
                }
            }

        }
    };

    /**
     * A chosen face is appended to the end of the text, not inserted at the cursor.
     */
    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            if (spanEmojiStr != null) {
                upload_text.append(spanEmojiStr);
            }
        }

        @Override
        public void onFaceDeleted() {
            int selection = upload_text.getSelectionStart();
            String text = upload_text.getText().toString();
            if (selection > 0) {
                String text2 = text.substring(selection - 1, selection);
                if ("]".equals(text2)) {
                    int start = text.lastIndexOf("[", selection);
                    int end = selection;
                    upload_text.getText().delete(start, end);
                    return;
                }
                upload_text.getText().delete(selection - 1, selection);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                backDialog();
                break;
            case R.id.dialog_btn:
                customDialog.dismiss();
                customDialog = null;
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.dialog_delete:
                customDialog.dismiss();
                customDialog = null;
                break;
            case R.id.update_add_smile:
                // The panel is closed, so open it (2); otherwise go back to the keyboard (1).
                if (!addFaceToolView.isShown()) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(2), 10);
                } else {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 10);
                }
                break;
            case R.id.upload_btn:
                // Only exactly empty text is rejected, so a caption of spaces passes.
                if (upload_text.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入此刻的想法", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("path", path);
                    // The caption travels under the key "context", beside the unchanged path.
                    intent.putExtra("context", upload_text.getText().toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 提示退出
     */
    private void backDialog() {
        // Builds a fresh dialog only when none exists or the old one is no longer showing, so
        // repeated back presses do not stack dialogs.
        if (customDialog == null) {
            customDialog = new CustomDialog(this);
            customDialog.setCanceledOnTouchOutside(false);
            customDialog.show();
            customDialog.setProgressMsg(getResources().getString(R.string.message_leave));
            customDialog.setButtonMsg("狠心离开");
            customDialog.setButtonOnClickListener(this);
            customDialog.setImgOnClickListener(this);
        } else if (!customDialog.isShowing()) {
            customDialog = null;
            customDialog = new CustomDialog(this);
            customDialog.setCanceledOnTouchOutside(false);
            customDialog.show();
            customDialog.setProgressMsg(getResources().getString(R.string.message_leave));
            customDialog.setButtonMsg("狠心离开");
            customDialog.setButtonOnClickListener(this);
            customDialog.setImgOnClickListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key shows the confirmation instead of finishing directly.
        backDialog();
    }

    @Override
    protected void onResume() {
        // Paired with the StatService call in onPause so page statistics cover the visible period.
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
