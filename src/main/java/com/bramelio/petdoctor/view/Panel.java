/*
 * LinearLayout subclass that declares the callback pair for a panel opening and closing; each
 * callback passes the panel itself.
 */
package com.bramelio.petdoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 抽屉面板
 */
public class Panel extends LinearLayout {

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 面板打开、关闭的回调
	 */
	public interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}
}
