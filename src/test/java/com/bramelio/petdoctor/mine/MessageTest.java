/*
 * Checks the messages screen: a message row opens the post it refers to, and a long-press delete
 * removes a message for good. The clear action drops read messages while new replies stay, and a
 * failed first load recovers through retry. The helper builds a fresh screen each time and waits
 * for a known seed message, so every check sees loaded rows.
 */
package com.bramelio.petdoctor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.circle.PetActionDetailActivity;
import com.bramelio.petdoctor.activity.mine.MyMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** E5: my messages, read, delete one, clear the read ones. */
public class MessageTest extends MineBase {

	/**
	 * A new screen on each call; waiting for a seed message is the signal that the list has
	 * loaded.
	 */
	private static MyMessageActivity messages() throws Exception {
		final MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		waitUntil(() -> listShows(a, R.id.message_listview, "花花评论了你的话题：好厉害！"));
		return a;
	}

	@Test
	public void messageOpensItsPostAndADeletedOneIsGone() throws Exception {
		loginAsSeedUser();
		MyMessageActivity a = messages();
		tap(a, R.id.message_listview, find(a, R.id.message_listview, "好厉害"));
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(PetActionDetailActivity.class.getName(), open.getComponent().getClassName());
		// The "id" extra is the id of the post the message is about, 3 for this seed message.
		assertEquals("3", open.getStringExtra("id"));

		press(a, R.id.message_listview, find(a, R.id.message_listview, "好可爱"));
		confirm(DEL);
		assertFalse(listShows(a, R.id.message_listview, "好可爱"));
		// Reloads the screen to show that the deletion was stored on the server.
		a = messages();
		assertFalse(listShows(a, R.id.message_listview, "好可爱"));
	}

	@Test
	public void readMessagesAreCleared() throws Exception {
		loginAsSeedUser();
		// Six replies by user 3 to post 3 create new messages; each content ends in the loop index
		// 0 to 5, so the last one ends in 5.
		for (int i = 0; i < 6; i++) {
			call("CRC", "method=add_circle_reply&circle=3&userid=3&content=%E8%B5%9E" + i);
		}
		final MyMessageActivity a = messages();
		assertTrue(listShows(a, R.id.message_listview, "张医生给你发了私信"));
		// Clearing removes read messages such as the private message and 好可爱, keeps the fresh
		// replies and hides the clear control.
		a.findViewById(R.id.message_clear_layout).performClick();
		waitUntil(() -> !listShows(a, R.id.message_listview, "张医生给你发了私信"));
		assertFalse(listShows(a, R.id.message_listview, "好可爱"));
		assertTrue(listShows(a, R.id.message_listview, "阿福评论了你的话题：赞5"));
		assertEquals(View.GONE, a.findViewById(R.id.message_clear_layout).getVisibility());
		assertFalse(listShows(messages(), R.id.message_listview, "张医生给你发了私信"));
	}

	@Test
	public void messagesThatCannotLoadOfferARetry() throws Exception {
		loginAsSeedUser();
		// The server is down before setup, so the first load fails and the no-network view has to
		// offer a retry.
		serverAway();
		final MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		retryOnceBack(a);
		waitUntil(() -> listShows(a, R.id.message_listview, "好厉害"));
		assertEquals(View.GONE, a.findViewById(R.id.include_no_wifi).getVisibility());
	}
}
