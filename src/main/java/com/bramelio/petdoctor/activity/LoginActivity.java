/*
 * One activity holds three pages (login, register and password recovery) and switches between them
 * with setContentView. Each time it switches, it rebinds accountEdit, pwdEdit and codeEdit to the
 * views of the current layout. Every request is tagged in arg1, and handler acts only on
 * successes. Registration is a chain: code_btn validates the number, a CHECK_USER success requests
 * a code, a SAFE_CODE success stores it, and register_btn compares the typed code with the stored
 * one before submitting. A successful login saves the profile to SettingPreferences and finishes
 * with RESULT_OK.
 */
package com.bramelio.petdoctor.activity;

import android.content.Intent;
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
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.http.mode.ResLogin;
import com.bramelio.petdoctor.http.mode.ResRegister;
import com.bramelio.petdoctor.http.mode.ResSafecode;
import com.bramelio.petdoctor.util.MathsUtil;
import com.bramelio.petdoctor.util.TagUtil;

/**
 * 登录 ◇ 注册 ◇ 找回密码
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request tags returned in msg.arg1 and dispatched by handler.
	 */
	private static final int LOGIN = 0;
	private static final int CHECK_USER = 1;
	private static final int SAFE_CODE = 2;
	private static final int REGISTER = 3;

	private EditText accountEdit, pwdEdit, codeEdit;
	/** 服务器发来的验证码 **/
	private String safecode = "";
	/**
	 * Holds the number that last passed checkMobile; codes are requested and checked against it.
	 */
	private String codeMobile = "";

	private ResultHandler handler = new ResultHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what != ResultHandler.RESPONSE_SUCCESS) {
				return;
			}
			switch (msg.arg1) {
			case LOGIN:
				ResLogin res = (ResLogin) msg.obj;
				// The user's id, nickname, mobile, photo, signature and pet id are stored. The
				// boolean Sex becomes 男 or 女, and type is set to "1". The caller receives
				// RESULT_OK.
				SettingPreferences sp = new SettingPreferences();
				sp.setUserId(res.data.ID);
				sp.setNickName(res.data.NickName);
				sp.setMobile(res.data.Mobile);
				sp.setPictureUrl(res.data.PhotoURL_FaceIcon);
				sp.setSignature(res.data.Signature);
				sp.setSex(res.data.Sex ? "男" : "女");
				sp.setPetID(res.data.PetID);
				sp.setType("1");
				TagUtil.showToast(res.msg);
				setResult(RESULT_OK);
				finish();
				break;
			case CHECK_USER:
				// The code is requested for codeMobile rather than the current field text, so it
				// goes to the number that was validated when code_btn was pressed.
				getSafecodeRequest(codeMobile);
				break;
			case SAFE_CODE:
				safecode = ((ResSafecode) msg.obj).data.safecode;
				TagUtil.showToast(((ResBase) msg.obj).msg);
				break;
			case REGISTER:
				TagUtil.showToast(((ResBase) msg.obj).msg);
				// showLogin replaces the layout and rebinds accountEdit to the login field, so the
				// registered number ends up prefilled in the login form.
				String account = codeMobile;
				showLogin();
				accountEdit.setText(account);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLogin();
	}

	/**
	 * The login page's back button finishes the activity. safecode and codeMobile are left as they
	 * are.
	 */
	private void showLogin() {
		setContentView(R.layout.login_layout);
		setHeadBack(this);
		setHeadTitle("登录");
		accountEdit = (EditText) findViewById(R.id.login_ueseneme);
		pwdEdit = (EditText) findViewById(R.id.login_uesepwd);
		findViewById(R.id.login_activity_login).setOnClickListener(this);
		findViewById(R.id.register_user_btn).setOnClickListener(this);
		findViewById(R.id.find_pw).setOnClickListener(this);
	}

	private void showSubPage(int layout, String title) {
		setContentView(layout);
		setHeadTitle(title);
		safecode = "";
		// On sub pages, head_back is routed to this activity's onClick, which returns to the login
		// page instead of finishing.
		findViewById(R.id.head_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			showLogin();
			break;
		case R.id.login_activity_login:
			String account = accountEdit.getText().toString().trim();
			String pwd = pwdEdit.getText().toString().trim();
			// The account is checked before the password. The password is sent as the hash from
			// MathsUtil.GetMD5Code, not as plain text.
			if (account.equals("")) {
				TagUtil.showToast("请输入手机号");
			} else if (pwd.equals("")) {
				TagUtil.showToast("请输入密码");
			} else {
				String url = "http://203.0.113.10:90/USR/Index.aspx?method=user_login&mobile=" + account
						+ "&pwd=" + MathsUtil.GetMD5Code(pwd);
				RequstClient.get(url, new HttpResponseHandler(this, handler, LOGIN, new ResLogin()));
			}
			break;
		case R.id.register_user_btn:
			showSubPage(R.layout.register_layout, "注册");
			// From here on, accountEdit and pwdEdit refer to the register page's fields; the login
			// views are gone.
			accountEdit = (EditText) findViewById(R.id.register_account);
			codeEdit = (EditText) findViewById(R.id.code_edit);
			pwdEdit = (EditText) findViewById(R.id.register_pw);
			findViewById(R.id.code_btn).setOnClickListener(this);
			findViewById(R.id.register_btn).setOnClickListener(this);
			break;
		case R.id.find_pw:
			showSubPage(R.layout.find_pw_layout, "找回密码");
			// The recovery page has no password field; the new password is entered later in
			// SetPwActivity.
			accountEdit = (EditText) findViewById(R.id.forget_userphone);
			codeEdit = (EditText) findViewById(R.id.forget_code);
			findViewById(R.id.forget_btn_code).setOnClickListener(this);
			findViewById(R.id.forget_next).setOnClickListener(this);
			break;
		case R.id.code_btn:
			if (checkMobile()) {
				String url = "http://203.0.113.10:90/USR/Index.aspx?method=check_user_exists&mobile=" + codeMobile;
				// A code is requested only after the existence check comes back successful,
				// through the CHECK_USER case.
				RequstClient.get(url, new HttpResponseHandler(this, handler, CHECK_USER, new ResBase<Object>()));
			}
			break;
		case R.id.forget_btn_code:
			if (checkMobile()) {
				// Recovery asks for a code directly, with no existence check.
				getSafecodeRequest(codeMobile);
			}
			break;
		case R.id.register_btn:
			// The code is checked before the password length. For example, a correct code with the
			// password "12345" is stopped at the six-character rule.
			if (checkCode()) {
				String newPwd = pwdEdit.getText().toString().trim();
				if (newPwd.length() < 6) {
					TagUtil.showToast("请输入六位以上密码");
					return;
				}
				String url = "http://203.0.113.10:90/USR/Index.aspx?method=user_register&mobile=" + codeMobile
						+ "&pwd=" + MathsUtil.GetMD5Code(newPwd) + "&safecode=" + safecode;
				RequstClient.get(url, new HttpResponseHandler(this, handler, REGISTER, new ResRegister()));
			}
			break;
		case R.id.forget_next:
			if (checkCode()) {
				Intent intent = new Intent(this, SetPwActivity.class);
				intent.putExtra("phoneNumber", codeMobile);
				startActivity(intent);
				// Returns to the login page instead of finishing, so going back from SetPwActivity
				// lands on login.
				showLogin();
			}
			break;
		}
	}

	private boolean checkMobile() {
		String mobile = accountEdit.getText().toString().trim();
		// Requires exactly 11 digits starting with 1. "12345678901" passes; "2345678901" and
		// "1234567890" fail.
		if (!mobile.matches("1\\d{10}")) {
			TagUtil.showToast("请输入正确的手机号");
			return false;
		}
		codeMobile = mobile;
		return true;
	}

	/** 验证码须与发到该手机号的一致 **/
	private boolean checkCode() {
		String mobile = accountEdit.getText().toString().trim();
		// Rejects the code when none has been received yet, when the number was edited after the
		// code was requested, or when the typed code differs. For example, requesting a code for A
		// and then changing the field to B fails.
		if (safecode.equals("") || !mobile.equals(codeMobile)
				|| !codeEdit.getText().toString().trim().equals(safecode)) {
			TagUtil.showToast("验证码不正确");
			return false;
		}
		return true;
	}

	private void getSafecodeRequest(String mobile) {
		String url = "http://203.0.113.10:90/USR/Index.aspx?method=get_safecode&mobile=" + mobile;
		RequstClient.get(url, new HttpResponseHandler(this, handler, SAFE_CODE, new ResSafecode()));
	}

	/** 页面统计 */
	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	/** 页面统计 */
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
