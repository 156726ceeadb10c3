/*
 * The constructor and handleTag both ignore their arguments, and Html.fromHtml still copies the
 * text inside unknown tags, so only the tags themselves disappear.
 */
package com.bramelio.petdoctor.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * 文章正文里 Html 不认识的标签：去掉标签，保留文字
 */
public class MyTagHandler implements Html.TagHandler {

	public MyTagHandler(Context context, Object tag) {
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
	}
}
