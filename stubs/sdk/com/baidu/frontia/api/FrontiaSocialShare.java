// Stand-in for Baidu Frontia FrontiaSocialShare (not the real SDK): sharing is not available; share() keeps what it was handed and reports failure.
package com.baidu.frontia.api;

import android.content.Context;

public class FrontiaSocialShare {
	public static final int ERROR_NOT_AVAILABLE = -1;
	public static FrontiaSocialShareContent lastContent;
	public static String lastMediaType;

	public void setContext(Context context) {
	}

	public void setClientId(String mediaType, String appId) {
	}

	public void setClientName(String mediaType, String name) {
	}

	public void share(FrontiaSocialShareContent content, String mediaType, FrontiaSocialShareListener listener, boolean silent) {
		lastContent = content;
		lastMediaType = mediaType;
		listener.onFailure(ERROR_NOT_AVAILABLE, "share service not available");
	}
}
