/*
 * Lets the user write a diary entry for one pet, pick its date, and send both to the server in a
 * GET request. The pet id comes from the "petId" extra. The chosen date lives in the date
 * Calendar, is shown in textView_date, and is read back from that label when the URL is built. On
 * a successful response the handler shows the server message and finishes with RESULT_OK; any
 * other message leaves the screen open.
 */
package com.bramelio.petdoctor.activity.mine;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.HttpUrl;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.PetDailyRecord;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.util.TagUtil;

import java.util.Calendar;

/**
 * 写日记：为爱宠添加一条记录，返回后MyPetActivity重新加载
 */
public class DailyrecordActivity extends BaseActivity implements View.OnClickListener {

	private EditText editText_content;
	private TextView textView_date;
	/**
	 * Starts at today, and the picker writes its result back here, so the dialog reopens on the
	 * last chosen day.
	 */
	private Calendar date = Calendar.getInstance();

	private ResultHandler handler = new ResultHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
				TagUtil.showToast(((PetDailyRecord) msg.obj).msg);
				setResult(RESULT_OK);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dailyrecord);
		setHeadBack(this);
		setHeadTitle("写日记");
		editText_content = (EditText) findViewById(R.id.editText_dai_content);
		textView_date = (TextView) findViewById(R.id.textView_dai_date);
		showDate();
		findViewById(R.id.imageView_dai_dates).setOnClickListener(this);
		findViewById(R.id.head_btn).setOnClickListener(this);
	}

	private void showDate() {
		// Calendar months are zero-based, so one is added, and no part is zero-padded: year Y,
		// MONTH 2, day 5 prints as Y-3-5.
		textView_date.setText(date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-"
				+ date.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_dai_dates:
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					date.set(year, month, day);
					showDate();
				}
			}, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.head_btn:
			String content = editText_content.getText().toString().trim();
			// The text is trimmed first, so input made only of spaces counts as empty and no
			// request is sent.
			if (content.equals("")) {
				TagUtil.showToast("写点什么吧！");
				return;
			}
			// Only the content is URL-encoded. The date goes in exactly as the label shows it, in
			// the Y-M-D form that showDate writes.
			String url = HttpUrl.ADD_DAILYRECORD_URL + getIntent().getStringExtra("petId") + "&content="
					+ StringUtils.getURLEncoderString(content) + "&date=" + textView_date.getText();
			RequstClient.get(url, new HttpResponseHandler(this, handler, 0, new PetDailyRecord()));
			break;
		default:
			break;
		}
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
