/*
 * Dialog with a message, one action button and a close image. Its Back key can be switched off so
 * the user must use the buttons.
 */
package com.bramelio.petdoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bramelio.petdoctor.R;

/**
 * 提示对话框：提示内容、按钮(dialog_btn)、关闭(dialog_delete)、下载进度(progress_real)
 */
public class CustomDialog extends Dialog {

	private TextView contextTx;
	private Button button;
	private boolean keyBackEnable = true;

	public CustomDialog(Context context) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.prompt_dialog);
		// These views come from the layout set just above, so setContentView must run first.
		contextTx = (TextView) findViewById(R.id.dialog_context);
		button = (Button) findViewById(R.id.dialog_btn);
	}

	public void setProgressMsg(String msg) {
		contextTx.setText(msg);
	}

	public void setButtonMsg(String msg) {
		button.setText(msg);
	}

	public void setButtonOnClickListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}

	public void setImgOnClickListener(View.OnClickListener listener) {
		// No handler is set here, so the close image does nothing until a listener is given.
		findViewById(R.id.dialog_delete).setOnClickListener(listener);
	}

	/**
	 * true 内容左对齐（显示更新说明）
	 */
	public void setGravity(boolean left) {
		contextTx.setGravity(left ? Gravity.LEFT : Gravity.CENTER);
	}

	public void setKeyBackEnable(boolean enable) {
		keyBackEnable = enable;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the dialog stays open. Every other key, and Back while
		// enabled, goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !keyBackEnable) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
