/*
 * Returns the text as a SpannableString in which each bracketed name listed in EmojiParser.CODES
 * is covered by an ImageSpan of its drawable, square and 22 units scaled by density.
 */
package com.bramelio.petdoctor.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字里的 "[名称]" 表情代码显示成表情图片
 */
public class ParseEmojiMsgUtil {

	/**
	 * Matches brackets with no bracket inside, so "[[赞]" yields "[赞]". Names not in CODES are left
	 * as plain text.
	 */
	private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");

	public static SpannableString getExpressionString(Context context, String text, float density) {
		SpannableString span = new SpannableString(text);
		int size = (int) (22 * density);
		Matcher m = CODE.matcher(text);
		while (m.find()) {
			int index = EmojiParser.CODES.indexOf(m.group());
			if (index >= 0) {
				Drawable d = context.getResources().getDrawable(EmojiParser.DRAWABLES[index]);
				d.setBounds(0, 0, size, size);
				span.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}
}
