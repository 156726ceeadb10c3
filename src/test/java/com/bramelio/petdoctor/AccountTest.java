/*
 * Robolectric tests of the account screens on LoginActivity, run against the test backend the base
 * class starts. Each test types into EditTexts and clicks buttons, then waits on a toast or on the
 * activity finishing, because requests answer on other threads. A successful login is checked
 * through SettingPreferences, where the login stores the user. The reset test follows the started
 * intent into SetPwActivity and then logs in again on a fresh LoginActivity.
 */
package com.bramelio.petdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bramelio.petdoctor.activity.LoginActivity;
import com.bramelio.petdoctor.activity.SetPwActivity;
import com.bramelio.petdoctor.db.SettingPreferences;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A3: log in, register, reset a forgotten password. */
public class AccountTest extends AppTestBase {

	/**
	 * Casts without checking, so the id must belong to an EditText on this screen.
	 */
	private static void type(LoginActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Fills both login fields and taps the button. The answer comes later, so callers wait for a
	 * toast or for the activity to finish.
	 */
	private static void login(LoginActivity a, String mobile, String pwd) {
		type(a, R.id.login_ueseneme, mobile);
		type(a, R.id.login_uesepwd, pwd);
		a.findViewById(R.id.login_activity_login).performClick();
	}

	@Test
	public void wrongPasswordIsRefusedAndRightOneStoresTheUser() throws Exception {
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login(a, "13800000001", "bad");
		waitForToast("密码错误");
		// A refused login leaves the stored user id empty.
		assertEquals("", new SettingPreferences().getUserId());

		login(a, "13800000001", "123456");
		// A successful login finishes the activity, so once this holds the user fields have been
		// written.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		SettingPreferences sp = new SettingPreferences();
		assertEquals("1", sp.getUserId());
		assertEquals("小明", sp.getNicKName());
		assertEquals("1", sp.getType());
	}

	@Test
	public void registerThenLogIn() throws Exception {
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.register_user_btn).performClick();
		type(a, R.id.register_account, "13900000009");
		a.findViewById(R.id.code_btn).performClick();
		waitForToast("验证码已发送");
		// The test reads the wrong-code toast right after the click with no wait, so it expects
		// this check to run before any request.
		type(a, R.id.code_edit, "000000x");
		type(a, R.id.register_pw, "secret99");
		a.findViewById(R.id.register_btn).performClick();
		assertEquals("验证码不正确", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		// The backend records the code it issued for each number, so the test can type the real
		// one.
		type(a, R.id.code_edit, server.issuedCode("13900000009"));
		a.findViewById(R.id.register_btn).performClick();
		waitForToast("注册成功");
		// After registering, the new number is carried into the login field.
		assertEquals("13900000009", ((EditText) a.findViewById(R.id.login_ueseneme)).getText().toString());
		login(a, "13900000009", "secret99");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertTrue(!new SettingPreferences().getUserId().equals(""));
	}

	@Test
	public void forgottenPasswordIsResetThroughSetPwActivity() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.find_pw).performClick();
		type(a, R.id.forget_userphone, "13800000002");
		a.findViewById(R.id.forget_btn_code).performClick();
		waitForToast("验证码已发送");
		type(a, R.id.forget_code, server.issuedCode("13800000002"));
		a.findViewById(R.id.forget_next).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SetPwActivity.class.getName(), next.getComponent().getClassName());

		final SetPwActivity set = Robolectric.buildActivity(SetPwActivity.class, next).setup().get();
		((EditText) set.findViewById(R.id.forget_newpwd)).setText("12345");
		// A five-character password is refused at once with the six-digit prompt.
		set.findViewById(R.id.forget_setpwd).performClick();
		assertEquals("请输入六位新密码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((EditText) set.findViewById(R.id.forget_newpwd)).setText("newpass1");
		set.findViewById(R.id.forget_setpwd).performClick();
		waitForToast("密码重置成功");

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The seed password no longer works after the reset.
		login(again, "13800000002", "654321");
		waitForToast("密码错误");
		login(again, "13800000002", "newpass1");
		waitForToast("登录成功");
	}
}
