/*
 * Exercises the 身边 screens under Robolectric: nearby owners, dog-walk meetups with paging,
 * publishing a meetup through the date wheel, joining one and leaving a message, and enrolling
 * after a login. Some meetups are added straight on the test server by HTTP requests before the
 * screen opens. Activities started for a result are built by hand with Robolectric.buildActivity,
 * and their results are handed back with receiveResult. drag fakes a touch gesture, used both to
 * scroll the wheel and, with equal ends, as a tap. walks and inHangzhou set up the common starting
 * points, and the stored position and user id decide what the lists show.
 */
package com.bramelio.petdoctor;

import static com.bramelio.petdoctor.LifeTab.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bramelio.petdoctor.activity.MainActivity;
import com.bramelio.petdoctor.activity.life.NearMeActivity;
import com.bramelio.petdoctor.activity.life.NearMeDetailsActivity;
import com.bramelio.petdoctor.activity.life.NearTopicActivity;
import com.bramelio.petdoctor.activity.mine.MyDataActivity;
import com.bramelio.petdoctor.db.DBPreferences;
import com.bramelio.petdoctor.db.SettingPreferences;

import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C9-C11: pet owners nearby, dog-walk meetups. */
public class LifeNearTest extends AppTestBase {

	/**
	 * Sends down, move and up events at x 10, each 10 ms after the last, so gesture-tracking views
	 * see a full drag. When fromY equals toY it acts as a tap at that height.
	 */
	static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	/** The meetups tab of 身边, once it shows the given number of meetups. */
	static NearMeActivity walks(int meetups) throws Exception {
		// Opens the main screen, goes to 身边, switches to the meetups tab and waits for the
		// expected count. Callers work out that count from the seeded meetups plus any they added.
		MainActivity m = open();
		m.findViewById(R.id.side_img).performClick();
		NearMeActivity n = next(m, NearMeActivity.class);
		n.findViewById(R.id.near_dog).performClick();
		final ListView list = (ListView) n.findViewById(R.id.near_listview);
		waitUntil(() -> rows(list) == meetups);
		return n;
	}

	/** The life tab of the seed user, standing in Hangzhou. */
	static MainActivity inHangzhou() {
		// The position is stored before open, because the owners' distances are measured from it.
		loginAsSeedUser();
		new DBPreferences().setLatitude("30.28");
		new DBPreferences().setLongitude("120.15");
		return open();
	}

	@Test
	public void ownersNearbyNearestFirst() throws Exception {
		loginAsSeedUser();
		new DBPreferences().setLatitude("30.28");
		new DBPreferences().setLongitude("120.15");
		MainActivity m = open();
		m.findViewById(R.id.side_img).performClick();
		NearMeActivity n = next(m, NearMeActivity.class);
		final ListView list = (ListView) n.findViewById(R.id.near_listview);
		// Three owners are expected, with 花花 at 1.5km first and 阿福 last. Clicking position 2 opens
		// 阿福's profile with id 2.
		waitUntil(() -> rows(list) == 3);
		assertEquals("花花", text(row(list, 0), R.id.near_item_name));
		assertEquals("1.5km", text(row(list, 0), R.id.near_item_diatance));
		assertEquals("阿福", text(row(list, 2), R.id.near_item_name));
		list.performItemClick(null, 2, 0);
		Intent i = shadowOf(n).getNextStartedActivity();
		assertEquals(MyDataActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("id"));
	}

	@Test
	public void meetupEarlyTomorrowShowsAsTomorrow() throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		// Calendar.DAY_OF_WEEK starts at SUNDAY = 1, so subtracting one picks 日 for Sunday, 一 for
		// Monday, and so on up to 六 for Saturday.
		String day = "周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1) + " 00:00";
		// MONTH is zero-based, so January's 0 is written as 1. The full form is year年month月day日
		// followed by the weekday and 00:00.
		String time = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 " + day;
		// Adds the meetup directly on the test server with a GET request, each value URL-encoded
		// as UTF-8. Opening and closing the stream is enough to send the request.
		new URL(server.url() + "/LMU/Index.aspx?method=add_walkdog&userid=3&address=" + URLEncoder.encode("运河边", "UTF-8")
				+ "&content=" + URLEncoder.encode("夜里遛狗", "UTF-8") + "&walkdogtime=" + URLEncoder.encode(time, "UTF-8")).openStream().close();
		ListView list = (ListView) walks(4).findViewById(R.id.near_listview);
		assertEquals("运河边", text(row(list, 0), R.id.near_dog_address));
		// The meetup sits right after midnight tomorrow. The list must still show 明天 with the
		// weekday and time rather than the full date.
		assertEquals("明天 " + day, text(row(list, 0), R.id.near_dog_time));
	}

	@Test
	public void publishAMeetupPickingTheDayOnTheWheel() throws Exception {
		loginAsSeedUser();
		NearMeActivity n = walks(3);
		n.findViewById(R.id.near_topic_dog).performClick();
		// Robolectric only records the started intent, so the topic page is built from it by hand.
		// Its result is passed back later with receiveResult.
		IntentForResult start = shadowOf(n).getNextStartedActivityForResult();
		NearTopicActivity a = Robolectric.buildActivity(NearTopicActivity.class, start.intent).setup().get();
		a.findViewById(R.id.topic_dog_btn).performClick();
		assertEquals("请输入发起活动的地点", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.near_topic_timw).performClick();
		// Lets the date-wheel popup show before it is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		View wheel = popup().findViewById(R.id.wheeldate);
		// One wheel item is taken as 36dp, converted to pixels with the screen density.
		float item = 36 * wheel.getResources().getDisplayMetrics().density;
		// The first drag pulls the wheel far upward and the second moves it back by one item. The
		// result expected below is the day 13 days from today.
		drag(wheel, 2000, 0);
		drag(wheel, 0, item);
		popup().findViewById(R.id.netopic_sub).performClick();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 13);
		String day = (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 周"
				+ "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
		// The edit page shows month, day and weekday without the year, followed by 18:00.
		assertEquals(day + " 18:00", text(a, R.id.near_topic_timw));

		((EditText) a.findViewById(R.id.topic_dog_address)).setText("钱塘江边");
		((EditText) a.findViewById(R.id.topic_dog_content)).setText("一起遛狗");
		a.findViewById(R.id.topic_dog_btn).performClick();
		waitForToast("发布成功");
		// Hands the topic page's result back to the meetups screen, which then shows four meetups
		// with the new one first.
		shadowOf(n).receiveResult(start.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		final ListView list = (ListView) n.findViewById(R.id.near_listview);
		waitUntil(() -> rows(list) == 4);
		assertEquals("钱塘江边", text(row(list, 0), R.id.near_dog_address));
		// In the list the same meetup has the year in front.
		assertEquals(c.get(Calendar.YEAR) + "年" + day + " 18:00", text(row(list, 0), R.id.near_dog_time));
	}

	@Test
	public void joinAMeetupAndLeaveAMessage() throws Exception {
		// User 5 is set directly as the logged-in user, so the enrolment button starts as 我要报名.
		new SettingPreferences().setUserId("5");
		NearMeActivity n = walks(3);
		((ListView) n.findViewById(R.id.near_listview)).performItemClick(null, 2, 0);
		final NearMeDetailsActivity d = next(n, NearMeDetailsActivity.class);
		waitUntil(() -> "我要报名".equals(text(d, R.id.tv_nearDetail_enroll)));
		assertEquals("阿福", text(d, R.id.tv_near_name));
		assertEquals("滨江公园", text(d, R.id.tv_near_address));
		d.findViewById(R.id.ll_nearDetail_enroll).performClick();
		waitForToast("报名成功");
		assertEquals("我已报名", text(d, R.id.tv_nearDetail_enroll));
		d.findViewById(R.id.ll_nearDetail_enroll).performClick();
		// A second tap does not enrol again; it only toasts that the user is already enrolled.
		assertEquals("您已报名，不用重复报名。", ShadowToast.getTextOfLatestToast());

		d.findViewById(R.id.ll_nearDetail_message).performClick();
		((EditText) popup().findViewById(R.id.talk_text)).setText("我也带狗来");
		popup().findViewById(R.id.talk_send).performClick();
		final ListView msgs = (ListView) d.findViewById(R.id.xlist_nearMeDetail);
		// The message must become the only row of the detail page's list.
		waitUntil(() -> rows(msgs) == 1 && "我也带狗来".equals(text(row(msgs, 0), R.id.near_item_content)));
	}

	@Test
	public void meetupsLoadedBehindTheOwnersGoOnToTheirNextPage() throws Exception {
		// Eight more meetups on top of the three seeded make eleven, one more than the ten rows
		// the first page shows.
		for (int i = 0; i < 8; i++) {
			new URL(server.url() + "/LMU/Index.aspx?method=add_walkdog&userid=1&content=c&address=a&walkdogtime=w").openStream().close();
		}
		MainActivity m = inHangzhou();
		m.findViewById(R.id.side_img).performClick();
		NearMeActivity n = next(m, NearMeActivity.class);
		final ListView list = (ListView) n.findViewById(R.id.near_listview);
		// The owners list must have its single footer in place before the tab switch. The meetups
		// are checked at once, without waiting, so they must already have loaded by then.
		waitUntil(() -> rows(list) == 3 && list.getFooterViewsCount() == 1);
		n.findViewById(R.id.near_dog).performClick();
		assertEquals(10, rows(list));
		// Header count plus ten rows is the position of the load-more footer. Clicking it fetches
		// the eleventh meetup.
		list.getAdapter().getView(list.getHeaderViewsCount() + 10, null, list).performClick();
		waitUntil(() -> rows(list) != 10);
		assertEquals(11, rows(list));
	}

	@Test
	public void tappingTheNoMeetupsNoteUnderTheOwnersOpensNothing() throws Exception {
		MainActivity m = inHangzhou();
		// With the server away while 身边 opens, the first loads fail. The owners tab is then
		// reloaded after the server is back.
		serverAway();
		m.findViewById(R.id.side_img).performClick();
		NearMeActivity n = next(m, NearMeActivity.class);
		serverBack();
		n.findViewById(R.id.near_found).performClick();
		final ListView list = (ListView) n.findViewById(R.id.near_listview);
		// Two footers are expected; the last one is the note checked below.
		waitUntil(() -> rows(list) == 3 && list.getFooterViewsCount() == 2);
		// Scrolling to the last position and idling lets the list lay out the note as its last
		// visible child.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		View note = list.getChildAt(list.getChildCount() - 1);
		assertEquals("还没有人约遛狗哦，赶快约起来", text(note, R.id.textView_data));
		// A drag with equal ends at the note's centre acts as a tap on it. After half a second, no
		// activity may have been started.
		drag(list, note.getTop() + note.getHeight() / 2f, note.getTop() + note.getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(shadowOf(n).getNextStartedActivity());
	}

	@Test
	public void aMeetupOpenedLoggedOutShowsTheEnrolmentOnceLoggedIn() throws Exception {
		// Built directly with meetup id 1 and no user logged in, so enrolling first asks for a
		// login.
		final NearMeDetailsActivity d = Robolectric.buildActivity(NearMeDetailsActivity.class, new Intent().putExtra("id", "1")).setup().get();
		waitUntil(() -> "西湖断桥".equals(text(d, R.id.tv_near_address)));
		d.findViewById(R.id.ll_nearDetail_enroll).performClick();
		assertEquals("登录后才能报名哦！", dialogText());
		// The dialog's button starts the login page for a result. Storing user 2 and delivering
		// RESULT_OK completes that flow from the page's side.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
		IntentForResult login = shadowOf(d).getNextStartedActivityForResult();
		new SettingPreferences().setUserId("2");
		shadowOf(d).receiveResult(login.intent, Activity.RESULT_OK, null);
		// No enrol click follows, so the server data must already list user 2 for meetup 1.
		waitUntil(() -> "我已报名".equals(text(d, R.id.tv_nearDetail_enroll)));
	}
}
