/*
 * Drives the app's push receiver with broadcasts shaped like the push SDK's. A bind broadcast must
 * lead to Utils.hasBind() becoming true. A message for a post then turns into a notification whose
 * tap intent opens that post. A message for the consultation that is on top of the task list
 * instead refreshes that screen and posts no notification. The static helpers are shared with
 * SettingsTest.
 */
package com.bramelio.petdoctor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.circle.PetActionDetailActivity;
import com.bramelio.petdoctor.activity.doctor.MyAdviceOneActivity;
import com.bramelio.petdoctor.util.Utils;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A4: push messages open their item or refresh the open screen; the push binding logs the login. */
public class PushTest extends MineBase {

	/**
	 * Single-quoted JSON as the app receives it: custom_content ID 1001 comes back as the intent's
	 * message_id, DataID 3 as the post id, and Flag 1 leads to the post detail screen.
	 */
	static final String REPLY = "{'title':'花花评论了你的话题','description':'好厉害！','custom_content':{'ID':'1001','DataID':'3','Flag':1}}";

	/**
	 * The broadcast goes out through the application context, so whichever receiver the app
	 * registers for ACTION_MESSAGE gets it and the call returns before it is handled.
	 */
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
		// A bind result with no error code extra; the stub receiver reads a missing code as 0 and
		// hands user id push-1 and channel ch-1 to onBind.
		AppApplication.getInstance().sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, FrontiaPushMessageReceiver.METHOD_BIND)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, "push-1").putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, "ch-1"));
		// The bind is handled asynchronously, so the test polls until the app records it.
		waitUntil(() -> Utils.hasBind());

		push(REPLY);
		waitUntil(() -> shadowOf(notifications()).size() == 1);
		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("花花评论了你的话题", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("好厉害！", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's pending intent is unwrapped to the Intent it would start, to check
		// its target and extras.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(PetActionDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("3", open.getStringExtra("id"));
		assertEquals("1001", open.getStringExtra("message_id"));
		// startMain true is expected on the tap intent for this notification.
		assertTrue(open.getBooleanExtra("startMain", false));
	}

	@Test
	public void pushForTheOpenConsultationRefreshesIt() throws Exception {
		loginAsSeedUser();
		Intent intent = new Intent(AppApplication.getInstance(), MyAdviceOneActivity.class).putExtra("id", "3");
		final MyAdviceOneActivity advice = Robolectric.buildActivity(MyAdviceOneActivity.class, intent).setup().get();
		waitUntil(() -> listShows(advice, R.id.listview, "狗狗掉毛严重正常吗？"));
		// The doctor's reply is added on the server first, so the refresh triggered by the push
		// has a new entry to show.
		call("USR", "method=add_consultation_info&consultation=3&add=1&doctor=1&curcontent=%E6%8D%A2%E5%AD%A3%E6%8E%89%E6%AF%9B%E6%AD%A3%E5%B8%B8");
		// The task list is faked to report this activity on top, which is the case where a push
		// for the open consultation (Flag 3, DataID 3) should refresh it instead of notifying.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = advice.getComponentName();
		shadowOf((ActivityManager) advice.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

		push("{'title':'张医生回复了你的咨询','description':'换季掉毛正常','custom_content':{'ID':'1005','DataID':'3','Flag':3}}");
		waitUntil(() -> listShows(advice, R.id.listview, "换季掉毛正常"));
		// Zero notifications shows the push was consumed by the open screen.
		assertEquals(0, shadowOf(notifications()).size());
	}
}
