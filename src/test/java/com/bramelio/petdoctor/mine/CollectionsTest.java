/*
 * Exercises the saved items screen, which lists both styles and classroom articles, and the
 * followed doctors screen. Rows must open their detail screens with the right id extra, and a long
 * press on a real row must offer removal through the delete dialog. Removals must also survive a
 * reload. A long press on position 0 is checked to create no dialog. The last test seeds extra
 * follows through the API and takes the server down before loading, to cover the retry path, then
 * pages on through the list footer after a lost connection.
 */
package com.bramelio.petdoctor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.circle.PetClassDetailActivity;
import com.bramelio.petdoctor.activity.doctor.DoctorDetailsActivity;
import com.bramelio.petdoctor.activity.life.StyleShowDetailActivity;
import com.bramelio.petdoctor.activity.mine.MyCollectActivity;
import com.bramelio.petdoctor.activity.mine.MySaveActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** E6 my collections, E7 my follows. */
public class CollectionsTest extends MineBase {

	/**
	 * Takes the next recorded intent from the shadow and checks that it targets the expected
	 * screen without starting it, so the caller can read its extras.
	 */
	private static Intent opened(Activity a, Class<?> type) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void savedStyleAndArticleOpenAndARemovedOneIsGone() throws Exception {
		loginAsSeedUser();
		final MySaveActivity a = Robolectric.buildActivity(MySaveActivity.class).setup().get();
		waitUntil(() -> listShows(a, R.id.save_listview, "泰迪熊猫造型"));
		// A long press at position 0 must open no dialog at all.
		press(a, R.id.save_listview, 0);
		assertNull(ShadowDialog.getLatestDialog());
		tap(a, R.id.save_listview, find(a, R.id.save_listview, "泰迪熊猫造型"));
		assertEquals("1", opened(a, StyleShowDetailActivity.class).getStringExtra("id"));

		// Switches the same list to saved classroom articles.
		a.findViewById(R.id.save_classroom).performClick();
		waitUntil(() -> listShows(a, R.id.save_listview, "狗狗洗澡的正确方法"));
		tap(a, R.id.save_listview, find(a, R.id.save_listview, "狗狗洗澡的正确方法"));
		assertEquals("1", opened(a, PetClassDetailActivity.class).getStringExtra("id"));

		press(a, R.id.save_listview, find(a, R.id.save_listview, "狗狗洗澡的正确方法"));
		// Reads the button label of the delete dialog before tapping it.
		assertEquals("取消收藏", text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), DEL));
		confirm(DEL);
		a.findViewById(R.id.save_classroom).performClick();
		// With its only article removed, the classroom list shows the empty-state text instead.
		waitUntil(() -> text(a, R.id.textView_data).equals("您还没有收藏课堂哦！"));
	}

	@Test
	public void followedDoctorOpensAndUnfollowedOneIsGone() throws Exception {
		loginAsSeedUser();
		final MyCollectActivity a = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		waitUntil(() -> listShows(a, R.id.save_listview2, "张医生"));
		assertTrue(listShows(a, R.id.save_listview2, "小美"));
		// Records any dialog already showing, so the assertSame below proves that the long press
		// at position 0 created no new dialog.
		Dialog shown = ShadowDialog.getLatestDialog();
		press(a, R.id.save_listview2, 0);
		assertSame(shown, ShadowDialog.getLatestDialog());
		tap(a, R.id.save_listview2, find(a, R.id.save_listview2, "张医生"));
		assertEquals("1", opened(a, DoctorDetailsActivity.class).getStringExtra("doctorId"));

		press(a, R.id.save_listview2, find(a, R.id.save_listview2, "张医生"));
		confirm(DEL);
		assertFalse(listShows(a, R.id.save_listview2, "张医生"));
		// A fresh screen reloads from the server, so the unfollow must have been stored, not only
		// dropped from the adapter.
		final MyCollectActivity again = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		waitUntil(() -> listShows(again, R.id.save_listview2, "小美"));
		assertFalse(listShows(again, R.id.save_listview2, "张医生"));
	}

	@Test
	public void followsThatCannotLoadOfferARetryAndPageOn() throws Exception {
		loginAsSeedUser();
		// Adds seven follows with flag 1 (dataID 2 to 8) and three with flag 3 (dataID 2 to 4),
		// giving the list enough rows for the footer paging at the end.
		for (int i = 2; i <= 8; i++) {
			call("USR", "method=add_collection&userid=1&flag=1&dataID=" + i);
		}
		for (int i = 2; i <= 4; i++) {
			call("USR", "method=add_collection&userid=1&flag=3&dataID=" + i);
		}
		// The server is away before the screen is built, so its first load fails and the list
		// fills only through retryOnceBack.
		serverAway();
		final MyCollectActivity a = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		retryOnceBack(a);
		waitUntil(() -> listShows(a, R.id.save_listview2, "李医生"));
		// Once the load succeeds, the no-network view is hidden again.
		assertEquals(View.GONE, a.findViewById(R.id.include_no_wifi).getVisibility());
		// Pages on through the footer, failing once and then succeeding once, until a 张医生 row
		// appears.
		pageOnAfterALostNetwork(a, R.id.save_listview2, "张医生");
	}
}
