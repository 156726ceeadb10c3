/*
 * Changes the login password from three fields: old password, new password and a confirmation. A
 * focus check warns about short new passwords, and the button handler checks the inputs before
 * calling requestUpdatePwd. That method sends the user id and hashed passwords in a GET query, and
 * its reply goes to handler. On a success response, handler clears the stored profile and
 * consultation data, opens the login screen and closes this one.
 */
package com.bramelio.petdoctor.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.LoginActivity;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.util.MathsUtil;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.util.TimeUtil;

public class MyUpdatePwd extends BaseActivity implements View.OnClickListener {

	/**
	 * Field 1 holds the old password, field 2 the new one, and field 3 the confirmation.
	 */
	private EditText editText_updatepwd1,editText_updatepwd2,editText_updatepwd3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myupdatepwd);
		
		init();
	}

	public void init() {
		setHeadBack(this);
		setHeadTitle("修改登录密码");
		editText_updatepwd1 = (EditText) findViewById(R.id.editText_updatepwd1);
		editText_updatepwd2 = (EditText) findViewById(R.id.editText_updatepwd2);
		editText_updatepwd3 = (EditText) findViewById(R.id.editText_updatepwd3);
		editText_updatepwd2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The length rule is checked only when field 2 loses focus, and it only shows a
				// toast; the button does not recheck the length.
				if (!hasFocus) {
					String newpwd = editText_updatepwd2.getText().toString().trim();
					if(newpwd.length() < 6) {
						Toast.makeText(MyUpdatePwd.this, "请输入六位以上字符。", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		findViewById(R.id.button_updatepwd).setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.button_updatepwd:
			String oldpwd = editText_updatepwd1.getText().toString().trim();
			String newpwd = editText_updatepwd3.getText().toString().trim();
			String newpwds = editText_updatepwd2.getText().toString().trim();
			// Checks run in order: mismatch first, then reuse of the old password. For example,
			// old "abc123" with both new fields "abc123" passes the first check, fails the second,
			// and sends no request.
			if (!newpwd.equals(newpwds)) {
				TimeUtil.clickRate("两次输入的密码不一至。");
			} else if (newpwds.equals(oldpwd)) {
				TimeUtil.clickRate("新密码不能与原密码一致。");
			} else {
			requestUpdatePwd(oldpwd,newpwd);
			}
			break;
		default:
			break;
		}
	}

	private void requestUpdatePwd(String oldpwd,String newpwd) {
		// Reads the user id from preferences at request time; both passwords go through
		// MathsUtil.GetMD5Code before being put into the query.
		String userid = new SettingPreferences().getUserId();
		String url = "http://203.0.113.10:90"
				+ "/USR/Index.aspx"
				+ "?method=update_user_pwd"
				+ "&userid=" + userid
				+ "&oldpwd=" + MathsUtil.GetMD5Code(oldpwd)
				+ "&newpwd=" + MathsUtil.GetMD5Code(newpwd);
		RequstClient.get(url, new HttpResponseHandler(this, handler,0, new ResBase()));
	}
	
	private ResultHandler handler = new ResultHandler(this) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Any success response clears the profile, whatever its msg says, and the server's msg
			// is shown first.
			if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
				ResBase resBase = (ResBase) msg.obj;
				TagUtil.showToast(resBase.msg);
				SettingPreferences spf = new SettingPreferences();
				spf.setPictureUrl("");
				spf.setUserId("");
				spf.setMobile("");
				spf.setNickName("");
				spf.setPetID("");
				spf.setSignature("");
				spf.setPictureId("");
				spf.setSex("");
				spf.setPetAge("");
				spf.setPetNickName("");
				spf.setPetHobby("");
				spf.setPetBrandName("");
				spf.setPetPhotoURL_FaceIcon("");
				spf.setPetCatalogName("");
				spf.setPetID("");
				spf.setPetSex("");
				// Consultation data lives in a separate "info" preferences file, so it is cleared
				// here by its own commit.
				SharedPreferences spfs = MyUpdatePwd.this.getSharedPreferences("info", Context.MODE_PRIVATE);
				spfs.edit().putString("consultationInfo", "").commit();
				MyUpdatePwd.this.startActivity(new Intent(MyUpdatePwd.this,LoginActivity.class));
				// The activity finishes after starting login, so Back does not return to this
				// form.
				finish();
			}
		}
	};

	@Override
	protected void onResume() {
		// Resume and pause are reported to StatService in pairs, one per lifecycle callback.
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
