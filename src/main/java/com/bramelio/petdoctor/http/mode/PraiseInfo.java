/*
 * Binds one url key, by field name under Gson's default naming.
 */
package com.bramelio.petdoctor.http.mode;

/**
 * {"url":"file:///android_asset/praise4.html"}
 */
public class PraiseInfo {
	public String url;
}
