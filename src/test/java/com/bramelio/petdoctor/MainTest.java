/*
 * Checks that each bottom tab shows its own title and makes only its own fragment visible, and
 * that a first Back press only shows a toast.
 */
package com.bramelio.petdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bramelio.petdoctor.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A1: the tabs switch, and Back asks once before leaving. */
public class MainTest extends AppTestBase {

	@Test
	public void tabsShowTheirFragmentAndBackAsksBeforeLeaving() throws Exception {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The three arrays are parallel. The first tab comes last so that it is also clicked after
		// another tab has been shown.
		int[] tabs = { R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab1 };
		String[] titles = { "生活馆", "圈子", "我的", "求医" };
		String[] tags = { "life", "circle", "user", "doctor" };
		for (int i = 0; i < tabs.length; i++) {
			m.findViewById(tabs[i]).performClick();
			// Commits are asynchronous, so pending transactions are run before the fragments are
			// inspected.
			m.getSupportFragmentManager().executePendingTransactions();
			assertEquals(titles[i], ((TextView) m.findViewById(R.id.main_title)).getText().toString());
			for (String tag : tags) {
				Fragment f = m.getSupportFragmentManager().findFragmentByTag(tag);
				// Each tag is checked against the current tab: only the matching fragment may
				// exist and be visible. The tag doubles as the assertion message.
				assertEquals(tag, tag.equals(tags[i]), f != null && f.isVisible());
			}
		}
		// A consumed first Back press, a toast, and an activity that is not finishing together
		// show that leaving needs a second press.
		assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出宠大夫", ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
	}
}
