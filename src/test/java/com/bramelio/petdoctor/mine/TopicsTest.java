package com.bramelio.petdoctor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.circle.PetActionDetailActivity;
import com.bramelio.petdoctor.activity.mine.MyCircleClistActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** E10: my topics, published and replied, delete one. */
public class TopicsTest extends MineBase {

	@Test
	public void publishedAndRepliedTopicsShowAndADeletedOneIsGone() throws Exception {
		loginAsSeedUser();
		final MyCircleClistActivity a = Robolectric.buildActivity(MyCircleClistActivity.class).setup().get();
		waitUntil(() -> listShows(a, R.id.data_listview, "我家旺财会握手了"));
		tap(a, R.id.data_listview, find(a, R.id.data_listview, "我家旺财会握手了"));
		assertEquals(PetActionDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.linear_reply).performClick();
		waitUntil(() -> listShows(a, R.id.data_listview, "大黄睡觉四脚朝天"));

		a.findViewById(R.id.linear_publish).performClick();
		waitUntil(() -> listShows(a, R.id.data_listview, "带狗狗去西湖散步"));
		press(a, R.id.data_listview, find(a, R.id.data_listview, "带狗狗去西湖散步"));
		confirm(DEL);
		assertFalse(listShows(a, R.id.data_listview, "带狗狗去西湖散步"));
		a.findViewById(R.id.linear_publish).performClick();
		waitUntil(() -> listShows(a, R.id.data_listview, "我家旺财会握手了"));
		assertFalse(listShows(a, R.id.data_listview, "带狗狗去西湖散步"));
	}
}
