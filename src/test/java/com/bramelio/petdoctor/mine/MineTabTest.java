/*
 * Tests the mine tab hosted in a bare FragmentActivity. It covers the logged-in user's name and
 * unread count, the screen each row opens, editing the nickname and sex, replacing the avatar
 * through an album pick and a crop, and logging out. Edits happen on ModifyInfoActivity and its
 * child screens, and each child's result is passed back with back(). The tab is then paused and
 * resumed before its header is checked, as returning to it would do. Started screens are built by
 * hand from the recorded intents, since Robolectric only records startActivity calls.
 */
package com.bramelio.petdoctor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.LoginActivity;
import com.bramelio.petdoctor.activity.doctor.ImageFilterHeadActivity;
import com.bramelio.petdoctor.activity.mine.ModifyInfoActivity;
import com.bramelio.petdoctor.activity.mine.ModifyUpdateActivity;
import com.bramelio.petdoctor.activity.mine.MyCircleClistActivity;
import com.bramelio.petdoctor.activity.mine.MyCollectActivity;
import com.bramelio.petdoctor.activity.mine.MyCostActivity;
import com.bramelio.petdoctor.activity.mine.MyMessageActivity;
import com.bramelio.petdoctor.activity.mine.MyPetActivity;
import com.bramelio.petdoctor.activity.mine.MySaveActivity;
import com.bramelio.petdoctor.activity.mine.MySetActivity;
import com.bramelio.petdoctor.activity.mine.MyShareActivity;
import com.bramelio.petdoctor.db.SettingPreferences;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab; E1 edit my profile (nickname, sex, avatar); E2 log out. */
public class MineTabTest extends MineBase {

	/**
	 * Logs in, hosts the tab and waits until the header shows the seed nickname 小明, the sign that
	 * the user data has loaded.
	 */
	private static ActivityController<FragmentActivity> loggedInTab() throws Exception {
		loginAsSeedUser();
		final ActivityController<FragmentActivity> tab = mineTab();
		waitUntil(() -> text(tab.get(), R.id.user_name).equals("小明"));
		return tab;
	}

	@Test
	public void mineTabShowsTheUserAndOpensItsScreens() throws Exception {
		final Activity tab = loggedInTab().get();
		// The unread badge becomes visible only after loading, hence the wait before its count of
		// 2 is read.
		waitUntil(() -> tab.findViewById(R.id.user_message).getVisibility() == View.VISIBLE);
		assertEquals("2", text(tab, R.id.user_message));
		// rows and screens are parallel arrays: the i-th row must start the i-th screen.
		int[] rows = { R.id.mine_mysms, R.id.mine_mypet, R.id.mine_mysave, R.id.mine_mysave2, R.id.mine_mypcost,
				R.id.mine_mytalk, R.id.mine_myfriend, R.id.mine_myset };
		Class<?>[] screens = { MyMessageActivity.class, MyPetActivity.class, MySaveActivity.class, MyCollectActivity.class,
				MyCostActivity.class, MyCircleClistActivity.class, MyShareActivity.class, MySetActivity.class };
		for (int i = 0; i < rows.length; i++) {
			tab.findViewById(rows[i]).performClick();
			// Each check consumes its intent from the shadow's queue, so the next iteration sees
			// only the intent of its own click.
			assertEquals(screens[i].getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void nicknameEditedShowsInTheMineTab() throws Exception {
		ActivityController<FragmentActivity> tab = loggedInTab();
		// Tapping the header opens the profile editor for the user.
		tab.get().findViewById(R.id.mine_login).performClick();
		final ModifyInfoActivity info = next(tab.get(), ModifyInfoActivity.class);
		assertTrue(listShows(info, R.id.modify_listview, "小明"));
		// Row 0 is the nickname; a value of only a space is refused with a toast.
		tap(info, R.id.modify_listview, 0);
		ModifyUpdateActivity nick = next(info, ModifyUpdateActivity.class);
		type(nick, R.id.update_account, " ");
		nick.findViewById(R.id.update_edit_btn).performClick();
		assertEquals("请输入我的昵称", ShadowToast.getTextOfLatestToast());
		type(nick, R.id.update_account, "大明");
		nick.findViewById(R.id.update_edit_btn).performClick();
		// Hands the edit screen's result back to the profile, which then lists the new nickname.
		back(info, nick);
		waitUntil(() -> listShows(info, R.id.modify_listview, "大明"));
		// Row 2 opens a sex popup; choosing the woman option lists 女.
		tap(info, R.id.modify_listview, 2);
		shadowOf(AppApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.sex_woman).performClick();
		waitUntil(() -> listShows(info, R.id.modify_listview, "女"));

		info.finish();
		// The tab is paused and resumed after the profile finishes, so its header picks up the new
		// nickname.
		tab.pause().resume();
		waitUntil(() -> text(tab.get(), R.id.user_name).equals("大明"));
	}

	@Test
	public void avatarPickedFromTheAlbumShowsInTheMineTab() throws Exception {
		final ActivityController<FragmentActivity> tab = loggedInTab();
		tab.get().findViewById(R.id.mine_login).performClick();
		ModifyInfoActivity info = next(tab.get(), ModifyInfoActivity.class);
		info.findViewById(R.id.modify_setImg).performClick();
		// The album option starts an activity for a result, which the test answers with a PNG
		// copied into the cache directory.
		shadowOf(AppApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.proint_album).performClick();
		File picked = new File(AppApplication.getInstance().getCacheDir(), "picked.png");
		Files.copy(Paths.get("stubs/server/files/photo.png"), picked.toPath());
		Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
		// Returns RESULT_OK with a file URI pointing at the copied picture.
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ImageFilterHeadActivity crop = next(info, ImageFilterHeadActivity.class);
		// Confirming the crop returns to the profile, and the stored picture URL then starts with
		// the test server's URL.
		crop.findViewById(R.id.imagefilter_crop_determine).performClick();
		back(info, crop);
		waitUntil(() -> new SettingPreferences().getPictureUrl().startsWith(server.url()));

		info.finish();
		tab.pause().resume();
		final String avatar = new SettingPreferences().getPictureUrl();
		// The avatar view's tag is compared with the stored URL, which shows that the tab loaded
		// the new picture.
		waitUntil(() -> avatar.equals(tab.get().findViewById(R.id.iv_userhead).getTag()));
	}

	@Test
	public void logOutEmptiesTheMineTab() throws Exception {
		ActivityController<FragmentActivity> tab = loggedInTab();
		tab.get().findViewById(R.id.mine_login).performClick();
		ModifyInfoActivity info = next(tab.get(), ModifyInfoActivity.class);
		info.findViewById(R.id.modify_exit).performClick();
		// Logging out asks for confirmation in a dialog, and OK confirms.
		assertEquals("真的要退出登录吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_context));
		confirm(OK);
		assertTrue(info.isFinishing());
		// After logout, the stored user id is empty and the profile screen is finishing.
		assertEquals("", new SettingPreferences().getUserId());

		tab.pause().resume();
		// The resumed tab shows the login prompt, and a row that needs a user leads to
		// LoginActivity instead.
		assertEquals("点击登录", text(tab.get(), R.id.user_name));
		tab.get().findViewById(R.id.mine_mypet).performClick();
		next(tab.get(), LoginActivity.class);
	}
}
