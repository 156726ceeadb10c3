/*
 * Exercises the my-topics screen, whose publish and reply tabs each load a list from the server. A
 * short press must open no dialog, a tap opens the post, and a long press asks to delete and
 * removes the post both from the list and on the server. A second run takes the server away while
 * switching tabs and expects a retry, then paging on the publish tab.
 */
package com.bramelio.petdoctor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.circle.PetActionDetailActivity;
import com.bramelio.petdoctor.activity.mine.MyCircleClistActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** E10: my topics, published and replied, delete one. */
public class TopicsTest extends MineBase {

	/** Holds a finger on the list's row past the long-press time, then lifts it. */
	private static void hold(Activity a, int id, int pos) {
		ListView list = shown(a, id);
		// List children cover only the visible rows, so the adapter position is shifted by the
		// first visible one; position 5 with row 3 at the top is child 2.
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		// The touch lands at the middle of the row, inside the list's own coordinates.
		float x = list.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling for twice the long-press timeout lets the view's pending long-press check run
		// while the finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
		// The up event keeps the down time of the same gesture, so the list treats the pair as one
		// press.
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// Drains the main looper after the lift, so whatever the long press posts has run before
		// the caller continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void publishedAndRepliedTopicsShowAndADeletedOneIsGone() throws Exception {
		loginAsSeedUser();
		final MyCircleClistActivity a = Robolectric.buildActivity(MyCircleClistActivity.class).setup().get();
		waitUntil(() -> listShows(a, R.id.data_listview, "我家旺财会握手了"));
		// The latest dialog is kept, so the check below can prove a short press on row 0 opens
		// none.
		Dialog shown = ShadowDialog.getLatestDialog();
		press(a, R.id.data_listview, 0);
		assertSame(shown, ShadowDialog.getLatestDialog());
		tap(a, R.id.data_listview, find(a, R.id.data_listview, "我家旺财会握手了"));
		assertEquals(PetActionDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.linear_reply).performClick();
		waitUntil(() -> listShows(a, R.id.data_listview, "大黄睡觉四脚朝天"));

		a.findViewById(R.id.linear_publish).performClick();
		waitUntil(() -> listShows(a, R.id.data_listview, "带狗狗去西湖散步"));
		// A long press on the post should bring up the delete dialog, which confirm(DEL) then
		// answers.
		hold(a, R.id.data_listview, find(a, R.id.data_listview, "带狗狗去西湖散步"));
		confirm(DEL);
		// The long press must not also count as a tap, so no detail screen may have been started.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(listShows(a, R.id.data_listview, "带狗狗去西湖散步"));
		// Reloading the publish tab from the server shows the deletion was made there and not only
		// in the adapter.
		a.findViewById(R.id.linear_publish).performClick();
		waitUntil(() -> listShows(a, R.id.data_listview, "我家旺财会握手了"));
		assertFalse(listShows(a, R.id.data_listview, "带狗狗去西湖散步"));
	}

	@Test
	public void topicsThatCannotLoadKeepTheirTabAndPageOn() throws Exception {
		loginAsSeedUser();
		// Seven extra posts by the logged-in user make the publish list long enough for the paging
		// step at the end.
		for (int i = 1; i <= 7; i++) {
			call("CRC", "method=add_circle&userid=1&column=1&title=walk" + i + "&content=park");
		}
		final MyCircleClistActivity a = Robolectric.buildActivity(MyCircleClistActivity.class).setup().get();
		waitUntil(() -> listShows(a, R.id.data_listview, "walk7"));
		// The server goes away only after the publish tab loaded, so it is the switch to the reply
		// tab that fails and must be retried.
		serverAway();
		a.findViewById(R.id.linear_reply).performClick();
		retryOnceBack(a);
		waitUntil(() -> listShows(a, R.id.data_listview, "大黄睡觉四脚朝天"));

		a.findViewById(R.id.linear_publish).performClick();
		waitUntil(() -> listShows(a, R.id.data_listview, "walk7"));
		pageOnAfterALostNetwork(a, R.id.data_listview, "晒出你家狗狗的睡姿");
	}
}
