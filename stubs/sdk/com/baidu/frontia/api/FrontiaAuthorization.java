// Stand-in for Baidu Frontia FrontiaAuthorization (not the real SDK): third-party sign-in is not available, so there is never anything to clear.
package com.baidu.frontia.api;

public class FrontiaAuthorization {
	public enum MediaType { SINAWEIBO, QZONE, QQFRIEND, WEIXIN, WEIXIN_TIMELINE, WEIXIN_FRIEND }

	public boolean clearAuthorizationInfo(String mediaType) {
		return false;
	}
}
