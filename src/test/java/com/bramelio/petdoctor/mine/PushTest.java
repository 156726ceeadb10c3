package com.bramelio.petdoctor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.activity.circle.PetActionDetailActivity;
import com.bramelio.petdoctor.util.Utils;

import org.junit.Test;

/** A4: push messages and the push binding. */
public class PushTest extends MineBase {

	static final String REPLY = "{'title':'花花评论了你的话题','description':'好厉害！','custom_content':{'ID':'1001','DataID':'3','Flag':1}}";

	static void push(String message) {
		AppApplication.getInstance().sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE, message));
	}

	static NotificationManager notifications() {
		return (NotificationManager) AppApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void bindLogsTheLoginAndAPushOpensItsPostFromTheNotification() throws Exception {
		loginAsSeedUser();
		AppApplication.getInstance().sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, FrontiaPushMessageReceiver.METHOD_BIND)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, "push-1").putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, "ch-1"));
		waitUntil(() -> Utils.hasBind());

		push(REPLY);
		waitUntil(() -> shadowOf(notifications()).size() == 1);
		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("花花评论了你的话题", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("好厉害！", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(PetActionDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("3", open.getStringExtra("id"));
		assertEquals("1001", open.getStringExtra("message_id"));
		assertTrue(open.getBooleanExtra("startMain", false));
	}
}
