/*
 * Delete confirmation dialog. Its cancel text closes it, and its delete text runs a listener the
 * caller supplies.
 */
package com.bramelio.petdoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bramelio.petdoctor.R;

/**
 * 删除确认：删除(del_tx)、取消(del_cacel_tx)
 */
public class DelDialog extends Dialog {

	private TextView delTx;

	public DelDialog(Context context) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.del_dialog);
		delTx = (TextView) findViewById(R.id.del_tx);
		findViewById(R.id.del_cacel_tx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public static DelDialog createDialog(Context context) {
		return new DelDialog(context);
	}

	public void setDelText(String text) {
		delTx.setText(text);
	}

	public void setOnDelClickListener(View.OnClickListener listener) {
		// Nothing here dismisses on the delete tap, so closing the dialog afterwards is left to
		// this listener.
		delTx.setOnClickListener(listener);
	}
}
