/*
 * Collects a feedback message and a contact entry from the user and sends them to the server as
 * query parameters of a GET request. onCreate wires the submit button and the clear icon to
 * onClick. On submit, onClick reads the stored user id from SettingPreferences and passes the
 * encoded message to addUerSpitRequest. The server reply reaches the handler field, and on success
 * the screen thanks the user and closes. Baidu statistics tracking is paired with the resume and
 * pause lifecycle.
 */
package com.bramelio.petdoctor.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.ResAddUserSpit;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.util.TagUtil;

public class SpitslotActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message body; it is trimmed and URL-encoded only when the user submits.
	 */
	private EditText editText_context;
	/**
	 * Contact field, which the delete icon clears.
	 */
	private EditText spitslot_qq_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.spitslot);

		setHeadBack(this);
		setHeadTitle("吐 槽一下");
		// The submit button and the delete icon share this listener; onClick tells them apart by
		// view id.
		findViewById(R.id.button_sub).setOnClickListener(this);
		editText_context= (EditText) findViewById(R.id.editText_spitslot);
		spitslot_qq_phone =(EditText) findViewById(R.id.spitslot_qq_phone);
		findViewById(R.id.imageView_spitslot_dele).setOnClickListener(this);
		
	}

	/**
	 * Receives the outcome of the request from addUerSpitRequest. Every message goes through
	 * super.handleMessage first, and only RESPONSE_SUCCESS shows the thank-you toast and finishes
	 * the activity.
	 */
	private ResultHandler handler = new ResultHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
				TagUtil.showToast("我们已收到您反馈的信息，会有工作人员跟您联系，感谢您对我们工作的支持。");
				finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_spitslot_dele:
			// Clears only the contact field; the message text is kept.
			spitslot_qq_phone.setText("");
			break;
		case R.id.button_sub:
			// The message is encoded here, so addUerSpitRequest gets it ready for the query
			// string, while contactway is encoded inside that method.
			String content = StringUtils.getURLEncoderString(editText_context.getText().toString().trim());
			SettingPreferences settingpreferences = new SettingPreferences();
			// getUserId returns "" when no id was ever stored, and the request is then sent with
			// an empty userid.
			String userid = settingpreferences.getUserId();
			String contactway = spitslot_qq_phone.getText().toString().trim();
			// Only a non-empty encoded message is sent; otherwise a prompt toast appears and no
			// request is made.
			if (!content.isEmpty()) {
				addUerSpitRequest(userid, content, contactway);
			}else {
				TagUtil.showToast("给点意见吧！");
			}
		default:
			break;
		}

	}

	/*** 添加用户吐槽 ***/
	private void addUerSpitRequest(String userid, String content, String contactway) {
		// Parameters are joined into the query string: content arrives already encoded, contactway
		// is encoded here, and userid is appended unchanged.
		String urlString = "http://203.0.113.10:90/USR/Index.aspx?method=add_user_spit&userid=" + userid 
				+ "&content="+ content 
				+"&contactway=" + StringUtils.getURLEncoderString(contactway);
		// The response is parsed into a ResAddUserSpit and then posted to handler, which reacts to
		// RESPONSE_SUCCESS.
		RequstClient.get(urlString, new HttpResponseHandler(this, handler,
				0, new ResAddUserSpit()));
	}

	@Override
	protected void onResume(){
		// Statistics page tracking starts here and is paired with StatService.onPause below.
		StatService.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause(){
		StatService.onPause(this);
		super.onPause();
	}
	@Override
	protected void addActivity() {
		// Registers this screen with the application-wide activity list.
		AppApplication.getInstance().addActivity(this);
	}
}
