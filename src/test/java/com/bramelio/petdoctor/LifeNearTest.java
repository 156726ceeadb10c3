package com.bramelio.petdoctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bramelio.petdoctor.activity.life.NearTopicActivity;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** C9-C11: people nearby, dog-walk meetups. */
public class LifeNearTest extends AppTestBase {

	static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void publishAMeetupPickingTheDayOnTheWheel() throws Exception {
		loginAsSeedUser();
		NearTopicActivity a = Robolectric.buildActivity(NearTopicActivity.class,
				new Intent().putExtra("id", "1")).setup().get();
		a.findViewById(R.id.topic_dog_btn).performClick();
		assertEquals("请输入发起活动的地点", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.near_topic_timw).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		View wheel = pop.findViewById(R.id.wheeldate);
		float item = 36 * wheel.getResources().getDisplayMetrics().density;
		drag(wheel, 2000, 0);
		drag(wheel, 0, item);
		pop.findViewById(R.id.netopic_sub).performClick();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 13);
		String day = (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 "
				+ "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
		assertEquals(day.replace("日 ", "日 周") + " 18:00", ((TextView) a.findViewById(R.id.near_topic_timw)).getText().toString());

		((EditText) a.findViewById(R.id.topic_dog_address)).setText("钱塘江边");
		((EditText) a.findViewById(R.id.topic_dog_content)).setText("一起遛狗");
		a.findViewById(R.id.topic_dog_btn).performClick();
		waitForToast("发布成功");
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}
}
