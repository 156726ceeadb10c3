/*
 * Stores the city, latitude, longitude and a log file path as strings in one private
 * SharedPreferences file, reached through the application instance. Each setter commits
 * synchronously through put. Unset values read back as "" for the city and the log path and as "0"
 * for the coordinates.
 */
package com.bramelio.petdoctor.db;

import android.app.Activity;
import android.content.SharedPreferences;

import com.bramelio.petdoctor.AppApplication;

/**
 * 定位与日志信息
 */
public class DBPreferences
{
	private final String PREFS_NAME = "com.dbpreferences.db";

	private final String City = "city";

	private final String Latitude = "latitude";

	private final String Longitude = "longitude";

	private final String LogFilePath = "log_file_path";

	private SharedPreferences shareData;

	/**
	 * AppApplication.getInstance() must already be available when this is constructed.
	 */
	public DBPreferences()
	{
		shareData = AppApplication.getInstance().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
	}

	private void put(String key, String value)
	{
		shareData.edit().putString(key, value).commit();
	}

	public String getCity()
	{
		return shareData.getString(City, "");
	}

	public void setCity(String p_city)
	{
		put(City, p_city);
	}

	public String getLatitude()
	{
		return shareData.getString(Latitude, "0");
	}

	public void setLatitude(String p_latitude)
	{
		put(Latitude, p_latitude);
	}

	public String getLongitude()
	{
		return shareData.getString(Longitude, "0");
	}

	public void setLongitude(String p_longitude)
	{
		put(Longitude, p_longitude);
	}

	public String getLogFilePath()
	{
		return shareData.getString(LogFilePath, "");
	}

	public void setLogFilePath(String p_path)
	{
		put(LogFilePath, p_path);
	}
}
