/*
 * Keeps one push-binding flag in the private "push" preferences file; it reads false until setBind
 * stores otherwise.
 */
package com.bramelio.petdoctor.util;

import android.app.Activity;
import android.content.SharedPreferences;

import com.bramelio.petdoctor.AppApplication;

/**
 * 推送绑定状态
 */
public class Utils {

	public static String logStringCache = "";

	private static SharedPreferences getPreferences() {
		return AppApplication.getInstance().getSharedPreferences("push", Activity.MODE_PRIVATE);
	}

	/**
	 * 是否已上传登录日志（推送绑定）
	 */
	public static boolean hasBind() {
		return getPreferences().getBoolean("bind_flag", false);
	}

	public static void setBind(boolean flag) {
		// commit writes synchronously on the calling thread.
		getPreferences().edit().putBoolean("bind_flag", flag).commit();
	}
}
