/*
 * Plain LinearLayout with only a code constructor.
 */
package com.bramelio.petdoctor.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 消息列表行
 */
public class SlideView extends LinearLayout {

	public SlideView(Context context) {
		super(context);
	}
}
