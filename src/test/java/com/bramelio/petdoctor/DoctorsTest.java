/*
 * Tests finding, following and booking doctors from the doctor tab against the seeded backend.
 * They move between screens with next, pick from drop-downs with popupList, and wait on rows,
 * texts or started intents because each screen loads over the network. The booking test ends by
 * checking that the new order appears in MyCostActivity's list.
 */
package com.bramelio.petdoctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bramelio.petdoctor.activity.LoginActivity;
import com.bramelio.petdoctor.activity.doctor.ConfirmAppointmentActivity;
import com.bramelio.petdoctor.activity.doctor.DoctorDetailsActivity;
import com.bramelio.petdoctor.activity.doctor.PaymentOrderActivity;
import com.bramelio.petdoctor.activity.doctor.SpecialistActivity;
import com.bramelio.petdoctor.activity.mine.MyCostActivity;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.mode.DateString;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B5-B7: find a doctor, follow one, book one. */
public class DoctorsTest extends DoctorTabBase {

	@Test
	public void featuredDoctorsAndTheListByDepartment() throws Exception {
		FragmentActivity tab = tab();
		final GridView grid = (GridView) tab.findViewById(R.id.doctor_gridview);
		// Six featured doctors fill the grid. The first one's name is read from its row view and
		// must match the details screen it opens.
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		String name = text(grid.getAdapter().getView(0, null, grid), R.id.doctor_name);
		grid.performItemClick(null, 0, 0);
		final DoctorDetailsActivity featured = next(tab, DoctorDetailsActivity.class);
		waitUntil(() -> name.equals(text(featured, R.id.doctor_name)));

		tab.findViewById(R.id.doctor_order_layout).performClick();
		final SpecialistActivity a = next(tab, SpecialistActivity.class);
		assertEquals("预约就诊", text(a, R.id.head_title));
		final ListView list = (ListView) a.findViewById(R.id.doctor_listview);
		waitUntil(() -> rows(list) == 6);
		a.findViewById(R.id.type_tx).performClick();
		// Index 3 of the department drop-down is 内科 in the seed, which leaves three doctors.
		click(popupList(), 3);
		waitUntil(() -> rows(list) == 3);
		assertEquals("内科", text(a, R.id.type_tx));
		assertEquals("李医生", text(row(list, 0), R.id.items_title));

		click(list, 0);
		final DoctorDetailsActivity d = next(a, DoctorDetailsActivity.class);
		waitUntil(() -> "李医生".equals(text(d, R.id.doctor_name)));
		assertEquals("主任", text(d, R.id.station));
		assertEquals("4.8分", text(d, R.id.tx_marks));
		assertEquals("杭州市西湖区文三路100号", text(d, R.id.doctor_detail_addr));

		a.findViewById(R.id.type_tx).performClick();
		// Index 5 is a department with no doctors, so the screen shows its empty view.
		click(popupList(), 5);
		waitUntil(() -> a.findViewById(R.id.include_no_data).getVisibility() == View.VISIBLE);
		assertEquals("没有找到相关数据，先去看看其它医生。", text(a, R.id.textView_data2));
	}

	@Test
	public void followingNeedsLoginThenTogglesTheFollow() throws Exception {
		final DoctorDetailsActivity d = doctor("张医生");
		d.findViewById(R.id.linearLayout_doctor_collection).performClick();
		assertEquals("登录后才能关注医生哦！", dialogText());
		// The dialog's button starts LoginActivity, which the screen later gets a result from.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
		Intent login = shadowOf(d).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		loginAsSeedUser();
		// Delivering the login result, with code 0 and no data, makes the screen reload and show
		// that the seed user already follows this doctor.
		shadowOf(d).receiveResult(login, 0, null);
		waitUntil(() -> "已关注".equals(text(d, R.id.textView_collection)));
		d.findViewById(R.id.linearLayout_doctor_collection).performClick();
		// Each tap toggles the follow: the first removes it, the second restores it.
		waitForToast("取消关注");
		assertEquals("关注", text(d, R.id.textView_collection));
		d.findViewById(R.id.linearLayout_doctor_collection).performClick();
		waitForToast("关注成功");
		assertEquals("已关注", text(d, R.id.textView_collection));
	}

	@Test
	public void bookingNeedsAPhoneThenLandsInAnOrder() throws Exception {
		loginAsSeedUser();
		// Clears the mobile number, so booking is blocked by the bind-phone prompt.
		new SettingPreferences().setMobile("");
		DoctorDetailsActivity d = doctor("李医生");
		d.findViewById(R.id.linearLayout_doctor_book).performClick();
		assertEquals("绑定手机后才能预约！", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete).performClick();

		new SettingPreferences().setMobile("13800000001");
		d.findViewById(R.id.linearLayout_doctor_book).performClick();
		final ConfirmAppointmentActivity c = next(d, ConfirmAppointmentActivity.class);
		assertEquals("李医生", text(c, R.id.tv_confirm_doctorName));
		assertEquals("13800000001", ((EditText) c.findViewById(R.id.edit_confirm_phone)).getText().toString());
		c.findViewById(R.id.add_order_btn).performClick();
		assertEquals("请选择预约日期", ShadowToast.getTextOfLatestToast());

		c.findViewById(R.id.image_confirm_date).performClick();
		GridView days = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView_confirmDate);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// The search starts at index 7, so a matching day number in the first seven cells is never
		// chosen. For example, if tomorrow is the 5th, the first cell from index 7 on whose to_day
		// is 5 is picked.
		int i = 7;
		while (((DateString) days.getAdapter().getItem(i)).to_day != tomorrow.get(Calendar.DAY_OF_MONTH)) {
			i++;
		}
		final int day = i;
		// Repeats the day click on every looper pass until the date field is filled.
		waitUntil(() -> {
			days.performItemClick(null, day, day);
			return text(c, R.id.editTex_confirm_deta).length() > 0;
		});
		// Likewise, the time button is tapped on every pass until the slot dialog appears.
		waitUntil(() -> {
			c.findViewById(R.id.image_confirm_time).performClick();
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		});
		AlertDialog slots = ShadowAlertDialog.getLatestAlertDialog();
		// Three time slots; index 2 is the evening slot.
		assertEquals(3, slots.getListView().getAdapter().getCount());
		shadowOf(slots).clickOnItem(2);
		assertEquals("晚上（18点-20点）", text(c, R.id.editText_confirm_time));
		c.findViewById(R.id.add_order_btn).performClick();
		// The payment screen starts only after the backend has answered the order request.
		waitUntil(() -> shadowOf(c).peekNextStartedActivity() != null);
		PaymentOrderActivity p = next(c, PaymentOrderActivity.class);
		assertEquals("李医生", text(p, R.id.tv_doctorName));
		assertEquals("西湖宠物医院", text(p, R.id.tv_doctorHospit));
		assertEquals("13800000001", text(p, R.id.tv_paymentPhone));
		// Order numbers start with PD.
		assertEquals(true, text(p, R.id.textView_order).startsWith("PD"));

		// The booking is in my appointments too.
		final ListView orders = (ListView) Robolectric.buildActivity(MyCostActivity.class).setup().get()
				.findViewById(R.id.cost_listview);
		// Three orders, with this booking at row 0.
		waitUntil(() -> rows(orders) == 3);
		assertEquals("李医生", text(row(orders, 0), R.id.message_item_name));
	}
}
