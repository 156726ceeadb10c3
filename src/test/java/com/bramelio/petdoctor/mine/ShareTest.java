package com.bramelio.petdoctor.mine;

import static org.junit.Assert.assertEquals;

import com.baidu.frontia.api.FrontiaSocialShare;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.mine.MyShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A6: invite friends (sharing is not available here, so the app says it failed). */
public class ShareTest extends MineBase {

	@Test
	public void invitingThroughWeixinSendsTheDownloadLink() {
		MyShareActivity a = Robolectric.buildActivity(MyShareActivity.class).setup().get();
		assertEquals("邀请", text(a, R.id.head_title));
		a.findViewById(R.id.share_weixin).performClick();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		// lastContent is static and holds the last share made in the JVM, so it is only meaningful
		// right after the click above.
		assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.bramelio.petdoctor", FrontiaSocialShare.lastContent.linkUrl);
	}
}
