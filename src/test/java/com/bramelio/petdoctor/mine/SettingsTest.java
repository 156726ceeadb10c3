/*
 * Drives the settings list, whose rows open message settings (0), password change (1), feedback
 * (2) and about (4). The password run changes the seed user's password on the server and proves it
 * through two logins. The feedback run checks the empty-text refusal and the thanks. The hub run,
 * done as a guest, switches message notifications off and expects a later push to post nothing,
 * reads the about and help pages, and sees password change ask for a login.
 */
package com.bramelio.petdoctor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CompoundButton;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.LoginActivity;
import com.bramelio.petdoctor.activity.mine.AboutActivity;
import com.bramelio.petdoctor.activity.mine.InformationActivity;
import com.bramelio.petdoctor.activity.mine.MySetActivity;
import com.bramelio.petdoctor.activity.mine.MyUpdatePwd;
import com.bramelio.petdoctor.activity.mine.SpitslotActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** E11 change my password, E12 send feedback, E13 the settings hub. */
public class SettingsTest extends MineBase {

	private static MySetActivity settings() {
		return Robolectric.buildActivity(MySetActivity.class).setup().get();
	}

	/**
	 * Fills the login form with the mobile 13800000001 and the given password and submits; the
	 * toast that follows tells success from refusal.
	 */
	private static void login(LoginActivity a, String pwd) {
		type(a, R.id.login_ueseneme, "13800000001");
		type(a, R.id.login_uesepwd, pwd);
		a.findViewById(R.id.login_activity_login).performClick();
	}

	@Test
	public void changedPasswordLetsTheNextLoginInAndRefusesTheOld() throws Exception {
		loginAsSeedUser();
		MySetActivity set = settings();
		row(set, R.id.data_listview, 1).performClick();
		MyUpdatePwd pwd = next(set, MyUpdatePwd.class);
		// The first field holds the current password; the two new ones differ on purpose, which
		// must stop the change before any request.
		type(pwd, R.id.editText_updatepwd1, "123456");
		type(pwd, R.id.editText_updatepwd2, "abcdef1");
		type(pwd, R.id.editText_updatepwd3, "abcdef2");
		pwd.findViewById(R.id.button_updatepwd).performClick();
		assertEquals("两次输入的密码不一至。", ShadowToast.getTextOfLatestToast());

		// Making the confirmation match sends the change; after the toast the screen moves on to
		// the login screen.
		type(pwd, R.id.editText_updatepwd3, "abcdef1");
		pwd.findViewById(R.id.button_updatepwd).performClick();
		waitForToast("密码修改成功，请重新登录");
		LoginActivity login = next(pwd, LoginActivity.class);
		login(login, "123456");
		// The old password is refused and the new one accepted, so the change took effect on the
		// server.
		waitForToast("密码错误");
		login(login, "abcdef1");
		waitForToast("登录成功");
	}

	@Test
	public void feedbackNeedsTextAndIsThanked() throws Exception {
		loginAsSeedUser();
		MySetActivity set = settings();
		row(set, R.id.data_listview, 2).performClick();
		SpitslotActivity spit = next(set, SpitslotActivity.class);
		// Submitting with no feedback text gives the 给点意见吧！ toast instead of a request.
		spit.findViewById(R.id.button_sub).performClick();
		assertEquals("给点意见吧！", ShadowToast.getTextOfLatestToast());
		type(spit, R.id.editText_spitslot, "希望多些医院");
		type(spit, R.id.spitslot_qq_phone, "12345");
		spit.findViewById(R.id.button_sub).performClick();
		waitForToast("我们已收到您反馈的信息，会有工作人员跟您联系，感谢您对我们工作的支持。");
		// After the thanks toast the feedback screen finishes itself.
		assertTrue(spit.isFinishing());
	}

	@Test
	public void settingsHubOpensMessageSettingsAboutAndAsksToLogIn() throws Exception {
		// No login in this test, so the hub runs as a guest; the password row later asks for a
		// login.
		MySetActivity set = settings();
		row(set, R.id.data_listview, 0).performClick();
		InformationActivity info = next(set, InformationActivity.class);
		assertEquals("新消息通知", text(info, R.id.information_name));
		((CompoundButton) info.findViewById(R.id.switchButton)).performClick();
		row(set, R.id.data_listview, 0).performClick();
		assertFalse(((CompoundButton) next(set, InformationActivity.class).findViewById(R.id.switchButton)).isChecked());
		// The push is sent after notifications were switched off.
		PushTest.push(PushTest.REPLY);
		// An absent notification cannot be waited for, so the main looper is drained once before
		// counting.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(PushTest.notifications()).size());

		row(set, R.id.data_listview, 4).performClick();
		AboutActivity about = next(set, AboutActivity.class);
		// The version line is built from the app's version number, here 1.
		assertEquals("版本号：1", text(about, R.id.textView_version));
		about.findViewById(R.id.about_hepl).performClick();
		assertEquals("使用帮助", text(about, R.id.head_title));
		// The help button swaps the page's title and text in place rather than opening a new
		// screen.
		assertTrue(text(about, R.id.text_about).startsWith("求医"));

		row(set, R.id.data_listview, 1).performClick();
		// As a guest, the password row shows a dialog; its text is read from the dialog's own view
		// tree.
		assertEquals("登录后才能修改密码", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_context));
		confirm(OK);
		next(set, LoginActivity.class);
	}
}
