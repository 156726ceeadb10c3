// Stand-in for Baidu Frontia FrontiaSocialShareListener (not the real SDK): the share result callback.
package com.baidu.frontia.api;

public interface FrontiaSocialShareListener {
	void onSuccess();

	void onFailure(int errCode, String errMsg);

	void onCancel();
}
