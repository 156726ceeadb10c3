/*
 * Repeats the three pet doctor status codes 0 to 2 found in ConfigInfo, as static constants with
 * no instance state.
 */
package com.bramelio.petdoctor.db;

public class StatusConstants {
	/**
	 * The constructor is empty; the constants are static, so no instance is needed to read them.
	 */
	public StatusConstants() {

	}

	/**
	 * 宠物医生状态
	 */
	public static final int NOMAIL_STATUS = 0;
	public static final int RECOMMEND_STATUS = 1;
	public static final int DOCTOR_STATUS = 2;
}
