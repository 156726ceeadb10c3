package com.bramelio.petdoctor.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bramelio.petdoctor.AppTestBase;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.FoundFragment;

import java.io.InputStream;
import java.net.URL;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for driving the mine tab's screens. */
abstract class MineBase extends AppTestBase {

	/** The mine tab, hosted as MainActivity hosts it. */
	static ActivityController<FragmentActivity> mineTab() {
		// A bare FragmentActivity hosts FoundFragment under the tag "user" in place of
		// MainActivity.
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FoundFragment(), "user").commit();
		// commit() only queues the transaction. Executing it now attaches the fragment's views
		// before callers look them up.
		c.get().getSupportFragmentManager().executePendingTransactions();
		return c;
	}

	/** Starts the screen the given one opened last, as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Fails on a different target, and throws a NullPointerException if nothing was started.
		// Building from the same intent keeps its extras.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the finished screen's result back to the screen that started it for a result. */
	static void back(Activity from, Activity finished) {
		// Takes the last recorded startActivityForResult of from and feeds back the finished
		// screen's result code and intent.
		Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
		shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** The list's rows as laid out on screen. */
	static ListView shown(Activity a, int id) {
		// Runs posted work first so adapter updates are in place before layout.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) a.findViewById(id);
		// Views are not laid out by themselves in tests. A 480x4000 pass makes the ListView create
		// its child rows, and rows past 4000 px are never created.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list;
	}

	/** The list's i-th row on screen. */
	static View row(Activity a, int id, int i) {
		// i is a child index. It equals the adapter position only while the first visible position
		// is 0.
		return shown(a, id).getChildAt(i);
	}

	/** Taps the list's item at the adapter position. */
	static void tap(Activity a, int id, int pos) {
		ListView list = shown(a, id);
		// Turns the adapter position into a child index, because only laid-out rows exist as
		// children.
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
	}

	/** Long-presses the list's item at the adapter position. */
	static void press(Activity a, int id, int pos) {
		ListView list = shown(a, id);
		// Calls the listener directly, so a list with no long-click listener throws a
		// NullPointerException.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(pos - list.getFirstVisiblePosition()), pos,
				list.getItemIdAtPosition(pos));
	}

	/** Adapter position of the first row showing the text, or -1. */
	static int find(Activity a, int id, String s) {
		ListView list = shown(a, id);
		// Only rows laid out by shown() are searched.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (rowText(list.getChildAt(i)).contains(s)) {
				return list.getFirstVisiblePosition() + i;
			}
		}
		return -1;
	}

	/** Whether some row of the list shows the text. */
	static boolean listShows(Activity a, int id, String s) {
		return find(a, id, s) >= 0;
	}

	/**
	 * Joins the text of visible views, each followed by '|', so hidden text never matches. A row
	 * with 张医生 and 西湖 gives "张医生|西湖|".
	 */
	private static String rowText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (g.getChildAt(i).getVisibility() == View.VISIBLE) {
					sb.append(rowText(g.getChildAt(i))).append('|');
				}
			}
		}
		return sb.toString();
	}

	/** Taps the dialog's button (CustomDialog dialog_btn, DelDialog del_tx). */
	static void confirm(int id) {
		// Clicks in the latest dialog shown, then idles so its click handler and any posted work
		// finish.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What another user or the staff does on the backend, through its API. */
	String call(String module, String query) throws Exception {
		// Plays another user's or the staff's part directly on the test server.
		InputStream in = new URL(server.url() + "/" + module + "/Index.aspx?" + query).openStream();
		// The \A delimiter makes the whole body one token. next() throws NoSuchElementException on
		// an empty body.
		String s = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return s;
	}

	/** Taps the list's load-more footer while the server is away, then again once it is back, until the row shows. */
	void pageOnAfterALostNetwork(final Activity a, final int id, final String row) throws Exception {
		ListView list = shown(a, id);
		// The load-more footer is taken as the last laid-out child, so the list must fit within
		// the 4000 px layout.
		final View footer = list.getChildAt(list.getChildCount() - 1);
		serverAway();
		footer.performClick();
		// Waits for the failed load to end before the server returns, so the second click starts a
		// new load.
		waitUntil(() -> footer.findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.GONE);
		serverBack();
		footer.performClick();
		waitUntil(() -> listShows(a, id, row));
	}

	/**
	 * DEL is the DelDialog button and OK the CustomDialog button.
	 */
	static final int DEL = R.id.del_tx, OK = R.id.dialog_btn;
}
