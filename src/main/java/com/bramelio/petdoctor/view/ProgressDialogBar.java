/*
 * Loading dialog built from a fixed layout and style; createDialog is a plain factory for the
 * constructor.
 */
package com.bramelio.petdoctor.view;

import android.app.Dialog;
import android.content.Context;

import com.bramelio.petdoctor.R;

/**
 * 加载中对话框
 */
public class ProgressDialogBar extends Dialog {

	public ProgressDialogBar(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.progress_layout);
	}

	public static ProgressDialogBar createDialog(Context context) {
		return new ProgressDialogBar(context);
	}
}
