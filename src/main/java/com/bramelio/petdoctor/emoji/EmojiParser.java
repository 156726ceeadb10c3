/*
 * Replaces selected emoji characters in text with bracketed code names, which ParseEmojiMsgUtil
 * later turns back into images. UNICODES, CODES and DRAWABLES are parallel tables, so entry i of
 * each describes the same face. indexOf finds a code point's index, and parseEmoji walks the text
 * one code point at a time, swapping matches for their code and copying everything else.
 */
package com.bramelio.petdoctor.emoji;

import android.content.Context;

import com.bramelio.petdoctor.R;

import java.util.Arrays;
import java.util.List;

/**
 * 宠大夫表情：输入法里的表情字符换成 "[名称]" 代码
 */
public class EmojiParser {

	/** 表情的 Unicode 码位、代码与图片，三者一一对应 */
	static final int[] UNICODES = { 0x1f60a, 0x1f604, 0x1f601, 0x1f602, 0x1f609, 0x1f60d, 0x1f618,
			0x1f61c, 0x1f60f, 0x1f612, 0x1f613, 0x1f614, 0x1f622, 0x1f62d, 0x1f620, 0x1f631, 0x1f632,
			0x1f633, 0x1f637, 0x1f44d };
	/**
	 * ParseEmojiMsgUtil and SelectFaceHelper also read this list, so a new face must be added at
	 * the same position in all three tables.
	 */
	static final List<String> CODES = Arrays.asList("[微笑]", "[大笑]", "[嘻嘻]", "[笑哭]", "[眨眼]",
			"[花痴]", "[飞吻]", "[调皮]", "[坏笑]", "[无语]", "[汗]", "[失落]", "[流泪]", "[大哭]", "[生气]",
			"[惊恐]", "[惊讶]", "[脸红]", "[口罩]", "[赞]");
	static final int[] DRAWABLES = { R.drawable.emoji_1f60a, R.drawable.emoji_1f604,
			R.drawable.emoji_1f601, R.drawable.emoji_1f602, R.drawable.emoji_1f609,
			R.drawable.emoji_1f60d, R.drawable.emoji_1f618, R.drawable.emoji_1f61c,
			R.drawable.emoji_1f60f, R.drawable.emoji_1f612, R.drawable.emoji_1f613,
			R.drawable.emoji_1f614, R.drawable.emoji_1f622, R.drawable.emoji_1f62d,
			R.drawable.emoji_1f620, R.drawable.emoji_1f631, R.drawable.emoji_1f632,
			R.drawable.emoji_1f633, R.drawable.emoji_1f637, R.drawable.emoji_1f44d };

	private static EmojiParser instance;

	public static EmojiParser getInstance(Context context) {
		if (instance == null) {
			instance = new EmojiParser();
		}
		return instance;
	}

	/** 表情面板里有这个字符时返回其序号，否则 -1 */
	public static int indexOf(int unicode) {
		for (int i = 0; i < UNICODES.length; i++) {
			if (UNICODES[i] == unicode) {
				return i;
			}
		}
		return -1;
	}

	public String parseEmoji(String text) {
		StringBuilder sb = new StringBuilder();
		// Stepping by code points keeps surrogate pairs together. Every value in UNICODES is above
		// 0xFFFF and takes two chars, so a char-by-char loop would never match one.
		for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
			int c = text.codePointAt(i);
			int index = indexOf(c);
			if (index >= 0) {
				sb.append(CODES.get(index));
			} else {
				sb.appendCodePoint(c);
			}
		}
		return sb.toString();
	}
}
