/*
 * Booking screen for a doctor or a beautician. The intent's "type" picks which one, and who
 * becomes a query fragment appended to every request. onCreate loads the bookable dates. The date
 * dialog shows a 42-cell month grid, and choosing a date found in dates stores it, clears the time
 * and loads that day's free slots. The time dialog lists those slots. Submitting first checks that
 * the slot is not taken (HAS_SCHEDULE) and only then places the order (ADD_ORDER), whose first
 * item goes to PaymentOrderActivity before this screen finishes. All responses return to one
 * handler and are dispatched on arg1.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.Confirm_DialogDateAdapter;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.HttpUrl;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.BeautiTadeInfo;
import com.bramelio.petdoctor.http.mode.DateString;
import com.bramelio.petdoctor.http.mode.ResAddOrderMedical;
import com.bramelio.petdoctor.http.mode.ResDoctorDetails;
import com.bramelio.petdoctor.http.mode.ResHasSchedule;
import com.bramelio.petdoctor.http.mode.ResScheduleDate;
import com.bramelio.petdoctor.http.mode.ResScheduleTime;
import com.bramelio.petdoctor.http.mode.ScheduleDate;
import com.bramelio.petdoctor.http.mode.ScheduleTime;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.util.TagUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 确认预约：选日期、时段，提交后进入预约成功页
 */
public class ConfirmAppointmentActivity extends BaseActivity implements View.OnClickListener {
	private static final String HASSCHEDULE_TOAST = "医生去打酱油了，换一个试试吧！";
	/**
	 * Request tags returned in msg.arg1.
	 */
	private static final int SCHEDULE_DATE = 0, SCHEDULE_TIME = 1, HAS_SCHEDULE = 2, ADD_ORDER = 3;
	/**
	 * Slot codes from the server index this array as code minus 1: "1" is morning, "2" afternoon
	 * and "3" evening.
	 */
	private final String[] timeText = { "上午（10点-12点）", "下午（14点-16点）", "晚上（18点-20点）" };

	private TextView dateTx, timeTx, titleDate;
	private EditText phoneEdit;
	// &doctor=编号 或 &beautician=编号
	private String who;
	/**
	 * An empty string means not chosen yet; the time dialog and submit both test for it.
	 */
	private String date = "", time = "";
	// 可预约的日期（yyyy-MM-dd）和所选日期的空闲时段
	private List<String> dates = new ArrayList<String>();
	private List<String> times = new ArrayList<String>();
	private Dialog dateDialog;
	private Confirm_DialogDateAdapter dateAdapter;
	/**
	 * days holds the 42 grid cells rebuilt by showMonth; month is the calendar whose month is
	 * displayed and is moved by the arrows.
	 */
	private List<DateString> days = new ArrayList<DateString>();
	private Calendar month = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_appointment);
		setHeadBack(this);
		setHeadTitle("预约");
		TextView label = (TextView) findViewById(R.id.text_confirm_doctors);
		TextView name = (TextView) findViewById(R.id.tv_confirm_doctorName);
		TextView hospital = (TextView) findViewById(R.id.text_confirm_hospit);
		// For a beautician, the id comes from the separate "beautician" extra; for a doctor, it
		// comes from the serialized info's ID.
		if ("beauti".equals(getIntent().getStringExtra("type"))) {
			BeautiTadeInfo info = (BeautiTadeInfo) getIntent().getSerializableExtra("data");
			label.setText("美容师");
			name.setText(info.BeauticianName);
			hospital.setText(info.HospitalName);
			who = "&beautician=" + getIntent().getStringExtra("beautician");
		} else {
			ResDoctorDetails info = (ResDoctorDetails) getIntent().getSerializableExtra("data");
			label.setText("医生");
			name.setText(info.DoctorName);
			hospital.setText(info.HospitalName);
			who = "&doctor=" + info.ID;
		}
		dateTx = (TextView) findViewById(R.id.editTex_confirm_deta);
		timeTx = (TextView) findViewById(R.id.editText_confirm_time);
		phoneEdit = (EditText) findViewById(R.id.edit_confirm_phone);
		phoneEdit.setText(new SettingPreferences().getMobile());
		dateTx.setOnClickListener(this);
		timeTx.setOnClickListener(this);
		findViewById(R.id.image_confirm_date).setOnClickListener(this);
		findViewById(R.id.image_confirm_time).setOnClickListener(this);
		findViewById(R.id.add_order_btn).setOnClickListener(this);
		// Dates are requested only here. Until this response arrives, dates is empty and every
		// tapped date is rejected.
		RequstClient.get(HttpUrl.Query_OrderScheduledate + who, new HttpResponseHandler(null, handler,
				SCHEDULE_DATE, new ResScheduleDate()));
	}

	private ResultHandler handler = new ResultHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what != ResultHandler.RESPONSE_SUCCESS) {
				return;
			}
			switch (msg.arg1) {
			case SCHEDULE_DATE:
				// Each response replaces the previous list instead of adding to it. An empty
				// result warns that no booking is available.
				dates.clear();
				for (ScheduleDate d : ((ResScheduleDate) msg.obj).data.items) {
					dates.add(d.Date);
				}
				if (dates.isEmpty()) {
					TagUtil.showToast(HASSCHEDULE_TOAST);
				}
				break;
			case SCHEDULE_TIME:
				times.clear();
				for (ScheduleTime t : ((ResScheduleTime) msg.obj).data.items) {
					times.add(t.Time);
				}
				break;
			case HAS_SCHEDULE:
				// "true" 表示该时段已被别人预约
				if ("true".equals(((ResHasSchedule) msg.obj).data.hasSchedule)) {
					TagUtil.showToast("该时段已被预约，请选择其他时间");
				} else {
					addOrderRequest();
				}
				break;
			case ADD_ORDER:
				Intent intent = new Intent(ConfirmAppointmentActivity.this, PaymentOrderActivity.class);
				// Only the first returned item is passed to the payment screen.
				intent.putExtra("doctorInfo", ((ResAddOrderMedical) msg.obj).data.items.get(0));
				startActivity(intent);
				finish();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editTex_confirm_deta:
		case R.id.image_confirm_date:
			showDateDialog();
			break;
		case R.id.editText_confirm_time:
		case R.id.image_confirm_time:
			// Choosing a time requires a chosen date and a non-empty slot list for it.
			if (date.equals("")) {
				TagUtil.showToast("请先选择预约日期");
			} else if (times.isEmpty()) {
				TagUtil.showToast(HASSCHEDULE_TOAST);
			} else {
				String[] items = new String[times.size()];
				for (int i = 0; i < items.length; i++) {
					// Labels are built in the same order as times, so the dialog's which indexes
					// times directly.
					items[i] = timeText[Integer.parseInt(times.get(i)) - 1];
				}
				new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						time = times.get(which);
						timeTx.setText(timeText[Integer.parseInt(time) - 1]);
					}
				}).show();
			}
			break;
		case R.id.image_previous_month:
			// The month arrows are inside the date dialog but use this onClick. Calendar rolls the
			// year over, so January minus one becomes December of the previous year.
			month.add(Calendar.MONTH, -1);
			showMonth();
			break;
		case R.id.image_next_month:
			month.add(Calendar.MONTH, 1);
			showMonth();
			break;
		case R.id.add_order_btn:
			// Submission checks date, then time, then a non-empty phone number, before asking
			// whether the slot is taken.
			if (date.equals("")) {
				TagUtil.showToast("请选择预约日期");
			} else if (time.equals("")) {
				TagUtil.showToast("请选择预约时段");
			} else if (phoneEdit.getText().toString().trim().equals("")) {
				TagUtil.showToast("请输入手机号码");
			} else {
				RequstClient.get(HttpUrl.Has_Schedule_Url + who + "&date=" + date + "&time=" + time,
						new HttpResponseHandler(this, handler, HAS_SCHEDULE, new ResHasSchedule()));
			}
			break;
		}
	}

	private void showDateDialog() {
		// The dialog is built once and reused, so it reopens on the month that was last shown.
		if (dateDialog == null) {
			dateDialog = new Dialog(this, R.style.CustomDialog);
			dateDialog.setContentView(R.layout.dialog_date);
			titleDate = (TextView) dateDialog.findViewById(R.id.textView_titleDate);
			dateDialog.findViewById(R.id.image_previous_month).setOnClickListener(this);
			dateDialog.findViewById(R.id.image_next_month).setOnClickListener(this);
			dateAdapter = new Confirm_DialogDateAdapter(this);
			showMonth();
			GridView grid = (GridView) dateDialog.findViewById(R.id.gridView_confirmDate);
			grid.setAdapter(dateAdapter);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					DateString d = days.get(position);
					// Calendar months are zero-based, so one is added: to_month 0 and to_day 5
					// give "-01-05". Cells from neighbouring months can be chosen too if they
					// appear in dates.
					String day = String.format("%d-%02d-%02d", d.to_year, d.to_month + 1, d.to_day);
					if (!dates.contains(day)) {
						TagUtil.showToast("该日期不可预约");
						return;
					}
					date = day;
					dateTx.setText(day);
					// Clearing the time forces a new slot choice for the new day.
					time = "";
					timeTx.setText("");
					dateDialog.dismiss();
					RequstClient.get(HttpUrl.Query_OrderScheduletime + who + "&date=" + day,
							new HttpResponseHandler(null, handler, SCHEDULE_TIME, new ResScheduleTime()));
				}
			});
		}
		dateDialog.show();
	}

	/**
	 * 显示 month 所在月：从该月1号所在周的周日起排满六周
	 */
	private void showMonth() {
		titleDate.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
		Calendar c = (Calendar) month.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Steps back to the Sunday on or before the 1st. SUNDAY is 1, so a 1st falling on a
		// Wednesday (4) moves back 3 days.
		c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		days.clear();
		// Six weeks always cover the month: the offset is at most 6 days and a month has at most
		// 31, giving 37 cells or fewer.
		for (int i = 0; i < 42; i++) {
			DateString d = new DateString();
			d.to_year = c.get(Calendar.YEAR);
			d.to_month = c.get(Calendar.MONTH);
			d.to_day = c.get(Calendar.DAY_OF_MONTH);
			days.add(d);
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		dateAdapter.setNotifyDataSetChanged(days, Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
				month.get(Calendar.MONTH), month.get(Calendar.YEAR));
	}

	private void addOrderRequest() {
		SettingPreferences sp = new SettingPreferences();
		// The user id follows the base URL directly. Only the nickname is URL-encoded; the other
		// values are appended as they are.
		String url = HttpUrl.AddOrderMedical_Url + sp.getUserId() + who + "&date=" + date + "&time=" + time
				+ "&username=" + StringUtils.getURLEncoderString(sp.getNicKName())
				+ "&usertel=" + phoneEdit.getText().toString().trim();
		RequstClient.get(url, new HttpResponseHandler(this, handler, ADD_ORDER, new ResAddOrderMedical()));
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void addActivity() {
		AppApplication.getInstance().addActivity(this);
	}
}
