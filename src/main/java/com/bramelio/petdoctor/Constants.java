/*
 * Mutable process-wide settings kept in static fields: the current city id (default "1"), cached
 * city and area lists, the upload picture width, the in-app broadcast permission name, and
 * FILE_PATH. AppApplication builds its crash-log folder under FILE_PATH.
 */
package com.bramelio.petdoctor;

import android.os.Environment;

import com.bramelio.petdoctor.http.mode.AreaInfo;
import com.bramelio.petdoctor.http.mode.CityInfo;

import java.util.ArrayList;
import java.util.List;

public class Constants {

	public static boolean DEBUG = false;

	/** 当前城市编号 **/
	public static String CITY_ID = "1";

	public static List<CityInfo> cityList = new ArrayList<CityInfo>();

	public static List<AreaInfo> areaList = new ArrayList<AreaInfo>();

	/** 上传图片的宽高 **/
	public static int PIC_WIDTH = 480;

	/** 应用内广播的权限：接收器只收本应用（同一签名）发出的广播 **/
	public static final String BROADCAST_PERMISSION = "com.bramelio.petdoctor.permission.BROADCAST";

	/**
	 * Evaluated once, when the class is loaded, from the external storage root.
	 */
	public static String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/chongdaifu";
}
