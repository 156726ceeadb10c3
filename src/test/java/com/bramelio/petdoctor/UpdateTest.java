/*
 * Checks the update dialog that MainActivity shows at start, once for an optional release and once
 * for a forced one, and the "already newest" reply from the settings row. Each check waits,
 * through waitForDialog, for the latest dialog to show a given message, because the version check
 * finishes in the background.
 */
package com.bramelio.petdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bramelio.petdoctor.activity.MainActivity;
import com.bramelio.petdoctor.activity.mine.MySetActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A1: the update check at start and from the settings. */
public class UpdateTest extends AppTestBase {

	/**
	 * Polls until the most recent dialog is showing with exactly this message, then returns it. A
	 * dialog with another message keeps the wait going.
	 */
	private static Dialog waitForDialog(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing()
						&& text.equals(((TextView) d.findViewById(R.id.dialog_context)).getText().toString());
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void optionalUpdateDownloadsAndOpensTheInstaller() throws Exception {
		// Publishes a newer release that is not forced, so the start check offers it.
		server.release(2, false, 22000000);
		// Setting up MainActivity alone is enough to start the version check.
		Robolectric.buildActivity(MainActivity.class).setup();
		Dialog d = waitForDialog("有最新版本可以更新哦！");
		assertEquals("立即更新", ((TextView) d.findViewById(R.id.dialog_btn)).getText().toString());
		d.findViewById(R.id.dialog_btn).performClick();
		// The progress bar must appear as soon as the download starts.
		assertEquals(View.VISIBLE, d.findViewById(R.id.progress_real).getVisibility());
		// The installer is started on the application context, so the wait watches the
		// application's started activities, not the dialog's.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent opens the downloaded package with the package-archive MIME type from the
		// app's download cache.
		assertTrue(install.getData().getPath().endsWith("/download_cache/chongdaifu.apk"));
	}

	@Test
	public void forcedUpdateCannotBeClosed() throws Exception {
		server.release(2, true);
		Robolectric.buildActivity(MainActivity.class).setup();
		Dialog d = waitForDialog("您的版本已经无法使用更多功能");
		// A forced update hides the close button.
		assertEquals(View.GONE, d.findViewById(R.id.dialog_delete).getVisibility());
		// Back is sent to the dialog itself; it must still be showing afterwards.
		d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(d.isShowing());
	}

	@Test
	public void settingsRowSaysWhenTheVersionIsTheNewest() throws Exception {
		MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
		ListView list = (ListView) set.findViewById(R.id.data_listview);
		// getChildAt counts laid-out child views, so index 3 is the fourth visible row of the
		// settings list, the version row.
		list.getChildAt(3).findViewById(R.id.set_relclick).performClick();
		Dialog d = waitForDialog("您的版本已经是最新版本了");
		d.findViewById(R.id.dialog_btn).performClick();
		// The only button closes the "newest" dialog.
		assertFalse(d.isShowing());
	}
}
