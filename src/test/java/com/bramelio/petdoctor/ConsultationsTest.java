/*
 * Tests the free consultation flow reached from the doctor tab. They cover asking with a
 * description, breed and photo, continuing a consultation in its chat screen, rating the answering
 * doctor, and reading hot consultations. Each test builds the tab, follows started intents into
 * the next screen with next, and waits on list rows or toasts while the backend answers. The seed
 * data fixes the counts: the seed user has two consultations before asking, and user 2 has one.
 */
package com.bramelio.petdoctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ViewFlipper;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.bramelio.petdoctor.activity.doctor.DoctorDetailsActivity;
import com.bramelio.petdoctor.activity.doctor.FreeAdviceActivity;
import com.bramelio.petdoctor.activity.doctor.HospitalCommentsListActivity;
import com.bramelio.petdoctor.activity.doctor.MyAdviceOneActivity;
import com.bramelio.petdoctor.db.SettingPreferences;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** B9-B12: free consultations: ask, follow and continue, rate the doctor, read hot ones. */
public class ConsultationsTest extends DoctorTabBase {

	/**
	 * Content of the popup window shown last in the application; here that is the breed picker or
	 * the rating window.
	 */
	private static View popup() {
		return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The 免费咨询 screen turned to 我的咨询, once the list holds n rows. */
	private static FreeAdviceActivity myConsultations(int n) throws Exception {
		// A user must already be stored, because without one the free advice button shows the
		// login dialog and starts no screen.
		FragmentActivity tab = tab();
		tab.findViewById(R.id.free_advice).performClick();
		FreeAdviceActivity f = next(tab, FreeAdviceActivity.class);
		((RadioGroup) f.findViewById(R.id.free_radiogroup)).getChildAt(1).performClick();
		final ListView mine = (ListView) f.findViewById(R.id.myadvince_listview);
		// Waits for exactly n data rows, so a count that never matches fails when the base wait
		// times out.
		waitUntil(() -> rows(mine) == n);
		return f;
	}

	@Test
	public void askAFreeQuestionWithAPhoto() throws Exception {
		FragmentActivity tab = tab();
		tab.findViewById(R.id.free_advice).performClick();
		// Without a stored user, the tab shows the login prompt instead of opening the screen.
		assertEquals("登录后才能咨询医生哦！", dialogText());
		loginAsSeedUser();
		tab.findViewById(R.id.free_advice).performClick();
		FreeAdviceActivity f = next(tab, FreeAdviceActivity.class);
		EditText info = (EditText) f.findViewById(R.id.want_edit_info);
		info.setText("咳嗽");
		f.findViewById(R.id.want_advince).performClick();
		// A short description is refused before the breed is checked.
		assertEquals("亲，详细描述您爱宠的病情可以帮助医生更好的诊断哦！", ShadowToast.getTextOfLatestToast());
		info.setText("狗狗这两天一直咳嗽，晚上更厉害");
		f.findViewById(R.id.want_advince).performClick();
		assertEquals("您还没有选品种哦！", ShadowToast.getTextOfLatestToast());

		f.findViewById(R.id.want_vareities).performClick();
		View menu = popup();
		// Two-level pick: index 0 in the first list, then index 6 in the second, which the seed
		// maps to 泰迪.
		click((ListView) menu.findViewById(R.id.listView), 0);
		click((ListView) menu.findViewById(R.id.listView2), 6);
		assertEquals("泰迪", text(f, R.id.vareities_text));
		f.findViewById(R.id.want_img).performClick();
		// Runs the chooser, the album result and the crop confirmation, so the form holds a
		// picture.
		sendAlbumPhoto(f);
		assertEquals(View.VISIBLE, f.findViewById(R.id.want_showIMG).getVisibility());
		f.findViewById(R.id.want_advince).performClick();
		waitForToast("咨询成功！");
		// A successful question resets the breed field to its placeholder.
		assertEquals("品种", text(f, R.id.vareities_text));

		((RadioGroup) f.findViewById(R.id.free_radiogroup)).getChildAt(1).performClick();
		final ListView mine = (ListView) f.findViewById(R.id.myadvince_listview);
		// The two seed consultations plus the new one, with the new one at row 0.
		waitUntil(() -> rows(mine) == 3);
		assertEquals("狗狗这两天一直咳嗽，晚上更厉害", text(row(mine, 0), R.id.my_consultinfo));
		assertEquals("未评价", text(row(mine, 0), R.id.advice_sure));
	}

	@Test
	public void continueMyConsultationWithTextAndPhoto() throws Exception {
		loginAsSeedUser();
		FreeAdviceActivity f = myConsultations(2);
		ListView mine = (ListView) f.findViewById(R.id.myadvince_listview);
		assertEquals("张医生", text(row(mine, 1), R.id.my_nickname));
		assertEquals("已评价", text(row(mine, 1), R.id.advice_sure));
		assertEquals("狗狗掉毛严重正常吗？", text(row(mine, 0), R.id.my_consultinfo));
		click(mine, 0);
		MyAdviceOneActivity one = next(f, MyAdviceOneActivity.class);
		// Opening a consultation shows a waiting toast, and its chat starts with one message.
		waitForToast("医生正在回复您...");
		final ListView chat = (ListView) one.findViewById(R.id.listview);
		assertEquals(1, rows(chat));

		one.findViewById(R.id.btn_send).performClick();
		assertEquals("发送内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) one.findViewById(R.id.et_sendmessage)).setText("是换季的原因吗");
		one.findViewById(R.id.btn_send).performClick();
		waitUntil(() -> rows(chat) == 2);
		assertEquals("是换季的原因吗", text(row(chat, 1), R.id.tv_chatcontent_user));

		one.findViewById(R.id.carmer_ic).performClick();
		sendAlbumPhoto(one);
		waitUntil(() -> rows(chat) == 3);
		assertEquals(View.VISIBLE, row(chat, 2).findViewById(R.id.iv_chatcontent_user).getVisibility());
		assertEquals(View.GONE, row(chat, 2).findViewById(R.id.tv_chatcontent_user).getVisibility());

		// An answer to my other consultation comes as a notification.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		// Reports this chat screen as the running top task before the push is broadcast.
		top.topActivity = one.getComponentName();
		shadowOf((ActivityManager) one.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		// custom_content carries the keys the push receiver reads to route the message.
		one.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE,
				"{'title':'张医生回复了你的咨询','description':'多喂温水','custom_content':{'ID':'1006','DataID':'1','Flag':3}}"));
		NotificationManager nm = (NotificationManager) one.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> shadowOf(nm).size() == 1);
		// Prefixing "" turns the CharSequence, or a null, into a String for the comparison.
		assertEquals("多喂温水", "" + shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void rateTheDoctorWhoAnsweredAndTheReviewShows() throws Exception {
		// Logs in as user 2 by writing only an id and a nickname.
		SettingPreferences user2 = new SettingPreferences();
		user2.setUserId("2");
		user2.setNickName("花花");
		FreeAdviceActivity f = myConsultations(1);
		click((ListView) f.findViewById(R.id.myadvince_listview), 0);
		final MyAdviceOneActivity one = next(f, MyAdviceOneActivity.class);
		// The title changes to the answering doctor's name once the consultation has loaded.
		waitUntil(() -> "李医生".equals(text(one, R.id.head_title)));
		one.findViewById(R.id.textView_prompt).performClick();
		View window = popup();
		window.findViewById(R.id.cancel).performClick();
		// Tapping R.id.cancel with no skill rating set is refused with this toast.
		assertEquals("请给医生技术给分！", ShadowToast.getTextOfLatestToast());
		((RatingBar) window.findViewById(R.id.ratingbar_Small_skill)).setRating(5);
		((RatingBar) window.findViewById(R.id.ratingbar_Small_service)).setRating(4);
		((EditText) window.findViewById(R.id.ed_comment_info)).setText("回复很及时");
		window.findViewById(R.id.cancel).performClick();
		waitForToast("你评论了(李医生)医生。");
		// Once rated, the prompt to rate is hidden.
		assertEquals(View.GONE, one.findViewById(R.id.textView_prompt).getVisibility());

		DoctorDetailsActivity d = doctor("李医生");
		// The new review shows on the doctor's profile as a count, and in the comments list under
		// user 2's nickname.
		assertEquals("1条评论", text(d, R.id.textView_hospital_comments));
		d.findViewById(R.id.relative_hospital_comments).performClick();
		HospitalCommentsListActivity c = next(d, HospitalCommentsListActivity.class);
		assertEquals("医生评价", text(c, R.id.head_title));
		final ListView list = (ListView) c.findViewById(R.id.discuss_listview);
		waitUntil(() -> rows(list) == 1);
		assertEquals("花花", text(row(list, 0), R.id.users_name));
		assertEquals("回复很及时", text(row(list, 0), R.id.dicuss_content));
	}

	@Test
	public void hotConsultationsAreReadOnly() throws Exception {
		FragmentActivity tab = tab();
		final ViewFlipper flipper = (ViewFlipper) tab.findViewById(R.id.hot_flipper);
		waitUntil(() -> flipper.getChildCount() == 2);
		flipper.getChildAt(0).performClick();
		MyAdviceOneActivity one = next(tab, MyAdviceOneActivity.class);
		// A hot consultation opens with its reply bar hidden, even before any login.
		assertEquals(View.GONE, one.findViewById(R.id.rl_bottom).getVisibility());
		final ListView chat = (ListView) one.findViewById(R.id.listview);
		waitUntil(() -> rows(chat) >= 2);

		// A login is needed only to enter the free advice screen and its third page.
		loginAsSeedUser();
		tab.findViewById(R.id.free_advice).performClick();
		FreeAdviceActivity f = next(tab, FreeAdviceActivity.class);
		RadioGroup pages = (RadioGroup) f.findViewById(R.id.free_radiogroup);
		assertEquals("热门咨询", ((RadioButton) pages.getChildAt(2)).getText().toString());
		pages.getChildAt(2).performClick();
		final ListView hot = (ListView) f.findViewById(R.id.hot_listview);
		waitUntil(() -> rows(hot) == 2);
		click(hot, 1);
		MyAdviceOneActivity other = next(f, MyAdviceOneActivity.class);
		assertEquals(View.GONE, other.findViewById(R.id.rl_bottom).getVisibility());
	}
}
