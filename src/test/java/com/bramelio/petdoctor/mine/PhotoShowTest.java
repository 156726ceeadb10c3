/*
 * Opens the full-screen photo viewer on two pictures served by the test server and checks that the
 * title counter follows the pager. It then waits until the second picture is in the image loader's
 * disk cache, taps save and expects the success toast.
 */
package com.bramelio.petdoctor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.PicInfo;
import com.bramelio.petdoctor.uploadimage.PhotoShowActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A5: view photos full-screen and save one. */
public class PhotoShowTest extends MineBase {

	@Test
	public void photosSwipeAndTheShownOneIsSaved() throws Exception {
		// The German default locale is set before the activity is built, and the expected titles
		// below are the same under it.
		Locale.setDefault(Locale.GERMANY);
		ArrayList<PicInfo> pics = new ArrayList<PicInfo>();
		for (String name : new String[] { "hospital.png", "photo.png" }) {
			PicInfo p = new PicInfo();
			p.PhotoURL_Original = server.url() + "/files/" + name;
			pics.add(p);
		}
		Intent intent = new Intent(AppApplication.getInstance(), PhotoShowActivity.class);
		intent.putExtra("imglist", pics);
		// Index 0 selects the first picture, so the title starts at 1/2; moving the pager to item
		// 1 gives 2/2.
		intent.putExtra("id", 0);
		PhotoShowActivity a = Robolectric.buildActivity(PhotoShowActivity.class, intent).setup().get();
		assertEquals("图片浏览(1/2)", text(a, R.id.head_title));
		((ViewPager) a.findViewById(R.id.show_viewpage)).setCurrentItem(1);
		assertEquals("图片浏览(2/2)", text(a, R.id.head_title));

		final String shown = pics.get(1).PhotoURL_Original;
		// The save is only clicked once the shown picture has a disk-cache file, so the click does
		// not depend on how fast the download finishes.
		waitUntil(() -> ImageLoader.getInstance().getDiskCache().get(shown).exists());
		a.findViewById(R.id.tv_save).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片保存成功:"));
	}
}
