// Stand-in for Baidu Frontia (not the real SDK): hands out the local authorization and share stand-ins; no service is reached.
package com.baidu.frontia;

import android.content.Context;

import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;

public class Frontia {
	private static final FrontiaAuthorization authorization = new FrontiaAuthorization();
	private static final FrontiaSocialShare socialShare = new FrontiaSocialShare();

	public static boolean init(Context context, String apiKey) {
		return true;
	}

	public static FrontiaAuthorization getAuthorization() {
		return authorization;
	}

	public static FrontiaSocialShare getSocialShare() {
		return socialShare;
	}

	public static void setCurrentAccount(Object account) {
	}
}
