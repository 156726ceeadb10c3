/*
 * Normalizes request URLs. When the petdoctor.server system property is set, the fixed server
 * prefix at the start of a URL is swapped for it. Every code point outside printable ASCII is then
 * percent-encoded as UTF-8.
 */
package com.bramelio.petdoctor.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

	/**
	 * 服务器地址设置（系统属性 petdoctor.server），替换代码中的固定地址
	 */
	public static final String SERVER_PROPERTY = "petdoctor.server";

	/**
	 * 整理请求地址：按设置替换服务器地址，并转义地址中不能直接出现的字符（空格、中文等）
	 */
	public static String urlParse(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server != null && !server.equals("")) {
			// Only a match at the very start is replaced; other URLs pass through unchanged.
			url = url.replaceFirst("^http://203\\.0\\.113\\.10?:90", server);
		}
		StringBuilder sb = new StringBuilder();
		// Steps by code point so a surrogate pair is encoded as one character. Printable ASCII,
		// including '%', '?' and '&', is kept as is, so existing escapes survive. For example, "a
		// b" becomes "a%20b", because URLEncoder yields "+" for a space.
		for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
			int c = url.codePointAt(i);
			if (c > ' ' && c < 127) {
				sb.append((char) c);
			} else {
				sb.append(getURLEncoderString(new String(Character.toChars(c))).replace("+", "%20"));
			}
		}
		return sb.toString();
	}

	/**
	 * UTF-8 URL编码
	 */
	public static String getURLEncoderString(String str) {
		if (str == null) {
			return "";
		}
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
