/*
 * Opens the direct message screen from a doctor's details and checks it against the test backend.
 * The first test sends text and a photo, then delivers push broadcasts: one from the doctor being
 * chatted with, while the chat screen is the top task, and one from a different doctor. The second
 * test pulls older messages once with the server down and once with it back.
 */
package com.bramelio.petdoctor;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.bramelio.petdoctor.activity.doctor.DirectMessageActivity;
import com.bramelio.petdoctor.activity.doctor.DoctorDetailsActivity;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.view.XListViewHeader;

import java.net.URL;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** B8: private messages with a doctor, text and photo; the doctor's answer arrives by push. */
public class MessagesTest extends DoctorTabBase {

	@Test
	public void textAndAlbumPhotoGoToTheDoctor() throws Exception {
		loginAsSeedUser();
		DoctorDetailsActivity d = doctor("张医生");
		d.findViewById(R.id.linearLayout_send_msg).performClick();
		final DirectMessageActivity m = next(d, DirectMessageActivity.class);
		assertEquals("张医生(医生)", text(m, R.id.head_title));
		final ListView list = (ListView) m.findViewById(R.id.listview);
		// The thread opens with two rows, and row 1 is the doctor's reply.
		waitUntil(() -> rows(list) == 2);
		assertEquals("您好，周六上午可以", text(row(list, 1), R.id.tv_chatcontent_doctor));

		// An empty send must only show a toast, so the row count stays at 2.
		m.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) m.findViewById(R.id.et_sendmessage)).setText("好的，周六见 & 谢谢");
		// The text contains an ampersand, which would split a query parameter if it were not
		// encoded on the way to the server.
		m.findViewById(R.id.btn_send).performClick();
		waitUntil(() -> rows(list) == 3);
		assertEquals("好的，周六见 & 谢谢", text(row(list, 2), R.id.tv_chatcontent_user));

		m.findViewById(R.id.carmer_ic).performClick();
		sendAlbumPhoto(m);
		waitUntil(() -> rows(list) == 4);
		assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.iv_chatcontent_user).getVisibility());

		// Stores a message with addby=1 straight through the server's add_mychat method, so the
		// following push has something new to fetch.
		new URL(server.url() + "/USR/Index.aspx?method=add_mychat&userid=1&doctor=1&addby=1&content=ok").openStream().close();
		// The activity manager is made to report the chat screen as the top task. The push from
		// the doctor being chatted with is then expected to add to the list, not raise a
		// notification.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = m.getComponentName();
		Shadows.shadowOf((ActivityManager) m.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		m.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE,
				"{'title':'张医生','description':'ok','custom_content':{'ID':'2001','SendUserID':'1','Flag':5}}"));
		// Waiting for at least 5 rows and then asserting exactly 5 catches a push that adds the
		// answer twice.
		waitUntil(() -> rows(list) >= 5);
		assertEquals(5, rows(list));
		String answers = "";
		// Rows 2 to 4 are joined by their doctor text. Only "ok" may appear, so the two user rows
		// must contribute empty text and the answer must appear exactly once.
		for (int i = 2; i < 5; i++) {
			answers += text(row(list, i), R.id.tv_chatcontent_doctor);
		}
		assertEquals("ok", answers);

		// This push comes from SendUserID 2 while doctor 1's chat is on top. It is expected to
		// produce exactly one notification whose content intent opens the chat screen.
		m.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE,
				"{'title':'李医生','description':'在吗','custom_content':{'ID':'2002','SendUserID':'2','Flag':5}}"));
		NotificationManager nm = (NotificationManager) m.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> Shadows.shadowOf(nm).size() == 1);
		Intent open = Shadows.shadowOf(Shadows.shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(DirectMessageActivity.class.getName(), open.getComponent().getClassName());
	}

	/** Older messages come with a pull from the top, also after a pull that failed. */
	@Test
	public void olderMessagesComeWithAPullAlsoAfterAFailedOne() throws Exception {
		loginAsSeedUser();
		// Nine extra messages go into the thread before it is opened.
		for (int i = 1; i <= 9; i++) {
			new URL(server.url() + "/USR/Index.aspx?method=add_mychat&userid=1&doctor=1&addby=0&content=" + i).openStream().close();
		}
		DoctorDetailsActivity d = doctor("张医生");
		d.findViewById(R.id.linearLayout_send_msg).performClick();
		final ListView list = (ListView) next(d, DirectMessageActivity.class).findViewById(R.id.listview);
		// Waiting for 10 rows and later for 11 shows that the first load stops short of the whole
		// thread and a pull from the top brings in the rest.
		waitUntil(() -> rows(list) == 10);
		serverAway();
		pullDown(list);
		final XListViewHeader header = (XListViewHeader) list.getAdapter().getView(0, null, list);
		// The failed pull must collapse the header to zero height and show the timeout toast. A
		// header stuck open would block the second pull.
		waitUntil(() -> header.getVisiableHeight() == 0 && ResultHandler.RESPONSE_TIME_OUT_TOAST.equals(ShadowToast.getTextOfLatestToast()));
		serverBack();
		pullDown(list);
		waitUntil(() -> rows(list) == 11);
	}
}
