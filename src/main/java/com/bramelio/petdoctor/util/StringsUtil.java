package com.bramelio.petdoctor.util;

public class StringsUtil {

	public static String urlParse(String url) {
		return StringUtils.urlParse(url);
	}
}
