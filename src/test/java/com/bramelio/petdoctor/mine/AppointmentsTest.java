/*
 * Drives the appointments list against the test backend: a booking is added through the server
 * API, and then the list, the detail screen, deletion and the hospital review flow are checked
 * through the UI. Each test logs in as the seed user first. The private helper waits until the
 * list shows a given doctor, so assertions run only after the rows have loaded. The tests expect a
 * reviewable 张医生 appointment at 西湖宠物医院 in the list next to the new 李医生 booking.
 */
package com.bramelio.petdoctor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.doctor.HospitalCommentsActivity;
import com.bramelio.petdoctor.activity.mine.MyCostActivity;
import com.bramelio.petdoctor.activity.mine.MyCostDetailActvity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** E8 my appointments, E9 review a hospital after one. */
public class AppointmentsTest extends MineBase {

	/**
	 * Builds and sets up a new screen, then polls until some row contains the text, because the
	 * rows arrive after setup returns.
	 */
	private static MyCostActivity appointments(final String shows) throws Exception {
		final MyCostActivity a = Robolectric.buildActivity(MyCostActivity.class).setup().get();
		waitUntil(() -> listShows(a, R.id.cost_listview, shows));
		return a;
	}

	@Test
	public void bookingShowsWithItsDetailAndIsDeleted() throws Exception {
		loginAsSeedUser();
		// 86400000 ms is one day, so the booking falls on the next calendar day, written in the
		// yyyy-MM-dd form the API takes.
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		// Books doctor 2 in time slot 2 for user 1 directly through the backend, so the list has a
		// new future appointment to show.
		call("ODR", "method=add_order_medical&doctor=2&date=" + tomorrow + "&time=2&userid=1&username=xm&usertel=13800000001");
		MyCostActivity a = appointments("李医生");
		tap(a, R.id.cost_listview, find(a, R.id.cost_listview, "李医生"));
		final MyCostDetailActvity detail = next(a, MyCostDetailActvity.class);
		waitUntil(() -> text(detail, R.id.tv_costName).equals("李医生"));
		// The detail's time field joins the date and the slot with a space: tomorrow's date
		// followed by " 2".
		assertEquals(tomorrow + " 2", text(detail, R.id.tv_costpaymentTime));
		assertEquals("西湖宠物医院", text(detail, R.id.hospital_name));
		// Only the PD prefix of the order number is fixed, so the rest is not checked.
		assertTrue(text(detail, R.id.tv_costOrder).startsWith("PD"));

		// Delete mode is turned on first, so the row tap that follows picks the row for delet_cost
		// to remove.
		a.findViewById(R.id.show_btn_delete).performClick();
		tap(a, R.id.cost_listview, find(a, R.id.cost_listview, "李医生"));
		a.findViewById(R.id.delet_cost).performClick();
		waitForToast("删除成功");
		assertFalse(listShows(a, R.id.cost_listview, "李医生"));
		// The deletion is checked again on a freshly loaded screen, with the 张医生 row serving as
		// proof that it loaded, so it must have reached the server.
		assertFalse(listShows(appointments("张医生"), R.id.cost_listview, "李医生"));
	}

	@Test
	public void freshBookingCannotBeReviewedYet() throws Exception {
		loginAsSeedUser();
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		call("ODR", "method=add_order_medical&doctor=2&date=" + tomorrow + "&time=2&userid=1&username=xm&usertel=13800000001");
		MyCostActivity a = appointments("李医生");
		// The future booking's review button is disabled, while the past 张医生 appointment's button
		// is enabled.
		assertFalse(row(a, R.id.cost_listview, find(a, R.id.cost_listview, "李医生")).findViewById(R.id.message_item_pay).isEnabled());
		View reviewable = row(a, R.id.cost_listview, find(a, R.id.cost_listview, "张医生"));
		assertTrue(reviewable.findViewById(R.id.message_item_pay).isEnabled());
		ListView list = shown(a, R.id.cost_listview);
		// Passes the enabled row to the adapter as convertView for the 李医生 position, checking that
		// a reused row does not keep its enabled state.
		View recycled = list.getAdapter().getView(find(a, R.id.cost_listview, "李医生"), reviewable, list);
		assertFalse(recycled.findViewById(R.id.message_item_pay).isEnabled());
	}

	@Test
	public void reviewedAppointmentShowsAsRated() throws Exception {
		loginAsSeedUser();
		final MyCostActivity a = appointments("张医生");
		// The review button on a reviewable row opens the hospital review screen, titled with the
		// hospital's name.
		row(a, R.id.cost_listview, find(a, R.id.cost_listview, "张医生")).findViewById(R.id.message_item_pay).performClick();
		final HospitalCommentsActivity review = next(a, HospitalCommentsActivity.class);
		assertEquals("西湖宠物医院", text(review, R.id.head_title));
		// The cancel view acts as submit here; with no skill rating set, the submission is refused
		// with a toast.
		review.findViewById(R.id.cancel).performClick();
		assertEquals("请给医生技术给分！", ShadowToast.getTextOfLatestToast());
		((RatingBar) review.findViewById(R.id.ratingbar_Small_skill)).setRating(5);
		((RatingBar) review.findViewById(R.id.ratingbar_Small_service)).setRating(4);
		type(review, R.id.ed_comment_info, "医生很耐心");
		// With both ratings and a comment set, the same button submits, and success finishes the
		// screen.
		review.findViewById(R.id.cancel).performClick();
		waitForToast("添加成功！");
		assertTrue(review.isFinishing());
		// Hands the review screen's result back to the list, after which the row's button text is
		// expected to read 已评价.
		back(a, review);
		waitUntil(() -> text(row(a, R.id.cost_listview, find(a, R.id.cost_listview, "张医生")), R.id.message_item_pay).equals("已评价"));
	}
}
