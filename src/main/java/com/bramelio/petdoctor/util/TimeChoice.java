/*
 * Turns a past Date into a short Chinese relative label, and falls back to yyyy-MM-dd after 30
 * days.
 */
package com.bramelio.petdoctor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeChoice {

	/**
	 * 相对时间：刚刚、n分钟前、n小时前、n天前，更早显示日期
	 */
	public static String Timeformat(Date date) {
		// Counts whole minutes, truncated. A future date gives a negative count and so "刚刚". 125
		// minutes gives "2小时前".
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
