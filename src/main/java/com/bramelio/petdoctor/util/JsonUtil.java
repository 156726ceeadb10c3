/*
 * Parses JSON into a given class with one shared Gson instance, logging and returning null when
 * parsing throws.
 */
package com.bramelio.petdoctor.util;

import com.google.gson.Gson;

public class JsonUtil {

	private static final Gson gson = new Gson();

	/**
	 * 解析失败返回null
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			TagUtil.showLogError("JsonUtil--" + e.toString());
			return null;
		}
	}
}
