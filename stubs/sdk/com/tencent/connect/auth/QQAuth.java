// Stand-in for Tencent Open SDK QQAuth (not the real SDK): QQ sign-in is not available; logout simply returns.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public void logout(Context context) {
	}
}
