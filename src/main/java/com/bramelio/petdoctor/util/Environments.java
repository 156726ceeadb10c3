package com.bramelio.petdoctor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.bramelio.petdoctor.AppApplication;

/**
 * Static helpers that read device state through the application singleton: network type as 0 for
 * none, 1 for mobile or 2 for wifi, dp to pixel conversion, the app's version code (0 if the
 * lookup throws) and whether external storage is mounted.
 */
public class Environments {

	/**
	 * 网络状态：0 无网络，1 移动网络，2 wifi
	 */
	public static int checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) AppApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected type other than wifi counts as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
	}

	public static int dip2px(int dp) {
		float density = AppApplication.getInstance().getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, which is 5.
		return (int) (dp * density + 0.5f);
	}

	public static int dipTopx(int dp) {
		return dip2px(dp);
	}

	public static int getVersionCode() {
		try {
			AppApplication app = AppApplication.getInstance();
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isSDEnable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
