/*
 * Holds three int status codes, 0 to 2, for a pet doctor: NOMAIL_STATUS, RECOMMEND_STATUS and
 * DOCTOR_STATUS.
 */
package com.bramelio.petdoctor.db;

public class ConfigInfo {

	/**
	 * 宠物医生状态
	 */
	public static final int NOMAIL_STATUS = 0;
	public static final int RECOMMEND_STATUS = 1;
	public static final int DOCTOR_STATUS = 2;
}
