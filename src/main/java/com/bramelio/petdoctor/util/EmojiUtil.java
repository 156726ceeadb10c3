/*
 * Detects and strips emoji by Unicode code point, walking each string one code point at a time so
 * that a surrogate pair counts as one character.
 */
package com.bramelio.petdoctor.util;

import com.bramelio.petdoctor.emoji.EmojiParser;

/**
 * 输入法自带的表情字符
 */
public class EmojiUtil {

	public static boolean containsEmoji(String source) {
		for (int i = 0; i < source.length(); i = source.offsetByCodePoints(i, 1)) {
			if (isEmoji(source.codePointAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 去掉表情字符；表情面板里也有的留下，由 EmojiParser 换成代码
	 */
	public static String filterEmoji(String source) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < source.length(); i = source.offsetByCodePoints(i, 1)) {
			int c = source.codePointAt(i);
			// Keeps code points that EmojiParser knows, so emoji offered in the app's panel
			// survive filtering.
			if (!isEmoji(c) || EmojiParser.indexOf(c) >= 0) {
				sb.appendCodePoint(c);
			}
		}
		return sb.toString();
	}

	private static boolean isEmoji(int c) {
		// The list also matches the variation selector, the zero-width joiner and the keycap mark,
		// so those are dropped too.
		return (c >= 0x1f000 && c <= 0x1faff) || (c >= 0x2600 && c <= 0x27bf)
				|| (c >= 0x2300 && c <= 0x23ff) || (c >= 0x2b00 && c <= 0x2bff)
				|| c == 0xfe0f || c == 0x200d || c == 0x20e3;
	}
}
