// Stand-in for Baidu Map SDK BaiduMapNavigation (not the real SDK): the map app is absent, so app navigation throws and web navigation does nothing.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviPara para, Context context) throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("map app not installed");
	}

	public static void openWebBaiduMapNavi(NaviPara para, Context context) {
	}
}
