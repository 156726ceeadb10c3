/*
 * Checks another user's profile screen, whose header and post list load from the server by user
 * id. One run checks the header fields, the posts and that a tapped post opens its detail, then
 * registers a fresh user and expects the empty-list text. Another run starts with the server away
 * and expects the screen to offer a retry, recover and page on.
 */
package com.bramelio.petdoctor.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.circle.PetActionDetailActivity;
import com.bramelio.petdoctor.activity.mine.MyDataActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A7: another user's profile and posts. */
public class ProfileTest extends MineBase {

	/**
	 * The profile is chosen only by the string extra "id", so any server user id can be opened
	 * without logging in.
	 */
	private static MyDataActivity profile(String userId) {
		Intent intent = new Intent(AppApplication.getInstance(), MyDataActivity.class);
		intent.putExtra("id", userId);
		return Robolectric.buildActivity(MyDataActivity.class, intent).setup().get();
	}

	@Test
	public void profileShowsOwnerPetAndPostsOrThatThereAreNone() throws Exception {
		final MyDataActivity a = profile("2");
		waitUntil(() -> listShows(a, R.id.data_listview, "咪咪的新发型"));
		assertEquals("花花", text(a, R.id.text_userName));
		assertEquals("喵星人铲屎官", text(a, R.id.text_userSignature));
		assertEquals("咪咪 | 12个月", text(a, R.id.text_petAge));
		// find gives the row position of the post, and tap on that position should start the
		// detail screen carrying the post's id, 14.
		tap(a, R.id.data_listview, find(a, R.id.data_listview, "咪咪的新发型"));
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(PetActionDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("14", open.getStringExtra("id"));

		String joined = call("USR", "method=user_register&mobile=13900000005&pwd=e10adc3949ba59abbe56e057f20f883e");
		// The greedy leading pattern keeps the digits of the last "id":"…" in the response, so
		// {"id":"57"} becomes "57"; a response without such a field is passed on unchanged.
		final MyDataActivity none = profile(joined.replaceAll(".*\"id\":\"(\\d+)\".*", "$1"));
		waitUntil(() -> listShows(none, R.id.data_listview, "主人太懒了，还没有发布话题"));
		// The default name of the new user ends in 0005, the last four digits of the mobile number
		// it registered with.
		assertEquals("宠友0005", text(none, R.id.text_userName));
	}

	@Test
	public void profileThatCannotLoadOffersARetryAndPagesOn() throws Exception {
		// Six extra posts by user 2 make the list longer, so the later paging step has more than
		// the seeded posts to load.
		for (int i = 1; i <= 6; i++) {
			call("CRC", "method=add_circle&userid=2&column=2&title=nap" + i + "&content=sofa");
		}
		// The server is taken away before the screen is built, so the first load fails and
		// retryOnceBack has a failure to retry.
		serverAway();
		final MyDataActivity a = profile("2");
		retryOnceBack(a);
		waitUntil(() -> listShows(a, R.id.data_listview, "nap6") && a.findViewById(R.id.data_listview).getVisibility() == View.VISIBLE);
		assertEquals("花花", text(a, R.id.text_userName));
		pageOnAfterALostNetwork(a, R.id.data_listview, "狗狗挑食怎么办");
	}
}
