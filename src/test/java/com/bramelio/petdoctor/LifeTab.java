/*
 * Shared steps for the Robolectric tests of the app's second tab: they open the app on that tab,
 * follow started intents into the next screen, and read list rows, popups and dialogs. They also
 * write a test photo to external storage.
 */
package com.bramelio.petdoctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bramelio.petdoctor.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the life tab tests. */
final class LifeTab {

	/** The app opened on its second tab. */
	static MainActivity open() {
		// setup() runs create, start and resume. The main looper is idled after the tab click so
		// that work posted by the click, such as the fragment switch, has run before the activity
		// is returned.
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		m.findViewById(R.id.tab2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return m;
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so consecutive calls walk through the
	 * started activities in order. The target activity is built from that same intent so it
	 * receives the extras the caller put in.
	 */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Rows of a list, without its headers and footers. */
	static int rows(ListView l) {
		// A null list or adapter counts as 0 rows, so waitUntil can poll before data arrives. For
		// example, an adapter count of 12 with 1 header and 1 footer gives 10.
		return l == null || l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static View row(ListView l, int i) {
		// Index i is shifted past the header views. Passing null as convertView makes the adapter
		// build a fresh view every time.
		return l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Throws NullPointerException if no popup window has been shown yet.
	 */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Picks a row of the drop-down list a filter opened. */
	static void choose(int pos) {
		((ListView) popup().findViewById(R.id.type_popup_listview)).performItemClick(null, pos, pos);
	}

	/**
	 * Uses the most recent dialog, whether or not it is still showing.
	 */
	static String dialogText() {
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_context);
	}

	/** A photo in the phone's picture folder. */
	static File picture() throws IOException {
		// The parent folder is created first because FileOutputStream fails when the directory is
		// missing. The file is a 300x200 JPEG filled with a single colour.
		File pic = new File(Environment.getExternalStorageDirectory(), "DCIM/dog.jpg");
		pic.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(200, 120, 40));
		FileOutputStream out = new FileOutputStream(pic);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return pic;
	}
}
