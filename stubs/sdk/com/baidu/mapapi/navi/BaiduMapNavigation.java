// Stand-in for Baidu Map SDK BaiduMapNavigation (not the real SDK): the map app is absent, so app navigation throws; web navigation hands the end point to the device
// as an ACTION_VIEW geo:lat,lon intent, started from the context it is given.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviPara para, Context context) throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("map app not installed");
	}

	public static void openWebBaiduMapNavi(NaviPara para, Context context) {
		// Only the end point is used here; the SDK also takes the start point.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + para.endPoint.getLatitudeE6() / 1E6 + "," + para.endPoint.getLongitudeE6() / 1E6)));
	}
}
