package com.bramelio.petdoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import backend.Backend;

import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.util.TimeUtil;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the replacement backend for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Backend server;

	@Before
	public void startServer() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The address is taken from server.url() after start, so the test never assumes a port.
		server = Backend.start(0);
		// Set before any activity or service is built, since the app reads the server address from
		// this property.
		System.setProperty(StringUtils.SERVER_PROPERTY, server.url());
		// The app's static fields outlive a test here, as they never outlive a process: each test starts
		// as a first start does, in Hangzhou, with no cities or areas fetched and no toast just shown.
		Constants.CITY_ID = "1";
		Constants.cityList.clear();
		Constants.areaList.clear();
		// Reset through reflection; the name must match the field declared in TimeUtil.
		Field lastToast = TimeUtil.class.getDeclaredField("lastToast");
		lastToast.setAccessible(true);
		lastToast.set(null, "");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds; requests answer on their own threads. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// 30 seconds of wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Runs callbacks posted by request threads; without this the condition would never
			// change.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Gives request threads time to answer between polls.
			Thread.sleep(20);
		}
	}

	/** Scrolls a list to its top, drags it down with a finger and lets go. */
	protected static void pullDown(ListView list) {
		// A pull only starts a refresh when the list is at its top.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Moves to y = 50, 250 and 450, a drag of 440 px from the down at y = 10.
		for (int y = 50; y <= 450; y += 200) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
			shadowOf(Looper.getMainLooper()).idle();
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 450, 0));
	}

	/** Points the app at an address where no server answers. */
	protected static void serverAway() {
		// Nothing listens on port 1, so every request fails to connect.
		System.setProperty(StringUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
	}

	/** Points the app back at the test's server. */
	protected void serverBack() {
		System.setProperty(StringUtils.SERVER_PROPERTY, server.url());
	}

	/** Waits for the screen's offline view, brings the server back and taps its retry button. */
	protected void retryOnceBack(final Activity a) throws Exception {
		// Retry only after the failure shows; bringing the server back earlier could let the first
		// request succeed.
		waitUntil(() -> a.findViewById(R.id.include_no_wifi).getVisibility() == View.VISIBLE);
		serverBack();
		a.findViewById(R.id.button_set).performClick();
	}

	/** Waits until the latest toast reads the given text. */
	protected static void waitForToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The seed's user 1 (13800000001), as a login leaves it. */
	protected static void loginAsSeedUser() {
		// The same fields AccountTest checks after a real login as this user.
		SettingPreferences sp = new SettingPreferences();
		sp.setUserId("1");
		sp.setNickName("小明");
		sp.setMobile("13800000001");
		sp.setPetID("1");
		sp.setType("1");
	}
}
