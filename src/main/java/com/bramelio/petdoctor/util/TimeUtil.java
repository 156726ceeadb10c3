/*
 * Time helpers, plus a toast throttle whose last message and time are shared statics.
 */
package com.bramelio.petdoctor.util;

import android.os.SystemClock;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	private static String lastToast = "";
	private static long lastToastTime = 0;

	/**
	 * 提示信息，同一提示两秒内只显示一次
	 */
	public static void clickRate(String msg) {
		// uptimeMillis is unaffected by wall-clock changes. A different message always shows at
		// once. A repeat shows only 2000 ms after the last one shown, because skipped calls leave
		// lastToastTime alone.
		long now = SystemClock.uptimeMillis();
		if (!msg.equals(lastToast) || now - lastToastTime > 2000) {
			lastToast = msg;
			lastToastTime = now;
			TagUtil.showToast(msg);
		}
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 转为时间
	 */
	public static Date strToDateLong(String strDate) {
		// parse with a ParsePosition returns null instead of throwing, so an unparsable string
		// yields the epoch.
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strDate.replace("/", "-"), new ParsePosition(0));
		return date == null ? new Date(0) : date;
	}

	public static String getCurrentDateString() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * 时间（yyyy年M月d日 周x HH:mm，星期可无）是否还没过，true 未过期
	 */
	public static boolean ifOutTime(String addTime) {
		// Drops a weekday marker such as " 周三" before parsing. If this format fails, the other
		// format is tried. A total failure yields the epoch and therefore false.
		Date date = new SimpleDateFormat("yyyy年M月d日 HH:mm").parse(addTime.replaceAll(" 周.", "").trim(), new ParsePosition(0));
		if (date == null) {
			date = strToDateLong(addTime);
		}
		return date.getTime() > System.currentTimeMillis();
	}
}
