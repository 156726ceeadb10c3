// Stand-in for Baidu Frontia FrontiaSocialShareContent (not the real SDK): holds what the app puts into a share.
package com.baidu.frontia.api;

import android.graphics.Bitmap;
import android.net.Uri;

public class FrontiaSocialShareContent {
	public String title;
	public String content;
	public String linkUrl;
	public Uri imageUri;
	public Bitmap imageData;
	public int wxMediaObjectType;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	public void setImageData(Bitmap imageData) {
		this.imageData = imageData;
	}

	public void setWXMediaObjectType(int type) {
		this.wxMediaObjectType = type;
	}
}
