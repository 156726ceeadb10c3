/*
 * Tests the pet screen and its diary: the round trip of a pet age edit, a pet profile opened
 * without a pet id, adding and deleting diary records, paging the diary by scrolling, and a new
 * user's placeholder pet filled in field by field. Edits go through ModifyInfoActivity with type
 * "pet" and then ModifyUpdateActivity. Each child's result is handed back with back() before the
 * parent is checked. The helpers log in as the seed user and wait for the pet 旺财 to load, or write
 * a diary record through DailyrecordActivity.
 */
package com.bramelio.petdoctor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.LoginActivity;
import com.bramelio.petdoctor.activity.mine.DailyrecordActivity;
import com.bramelio.petdoctor.activity.mine.ModifyInfoActivity;
import com.bramelio.petdoctor.activity.mine.ModifyUpdateActivity;
import com.bramelio.petdoctor.activity.mine.MyPetActivity;
import com.bramelio.petdoctor.db.SettingPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** E3 my pet's profile, E4 the pet diary; a new user's blank pet. */
public class PetTest extends MineBase {

	/**
	 * Waits for the seed pet's name as the sign that the screen has loaded.
	 */
	private static MyPetActivity myPet() throws Exception {
		loginAsSeedUser();
		final MyPetActivity pet = Robolectric.buildActivity(MyPetActivity.class).setup().get();
		waitUntil(() -> text(pet, R.id.text_name_mypet).equals("旺财"));
		return pet;
	}

	/** Writes a diary record from my pet's screen and waits until the screen lists it. */
	private static void writeDiary(final MyPetActivity pet, final String record) throws Exception {
		// The minutes row opens the diary editor for the pet.
		pet.findViewById(R.id.linear_minutes).performClick();
		final DailyrecordActivity diary = next(pet, DailyrecordActivity.class);
		type(diary, R.id.editText_dai_content, record);
		diary.findViewById(R.id.head_btn).performClick();
		// Saving is asynchronous and the editor finishes only after it saves, so the wait must
		// come before the editor's result is handed back.
		waitUntil(() -> diary.isFinishing());
		back(pet, diary);
		waitUntil(() -> listShows(pet, R.id.pet_expandlist, record));
	}

	@Test
	public void petAgeEditedShowsInMyPet() throws Exception {
		MyPetActivity pet = myPet();
		assertEquals("24个月", text(pet, R.id.text_petage_mypet));
		pet.findViewById(R.id.mypet_linearLayout).performClick();
		final ModifyInfoActivity info = next(pet, ModifyInfoActivity.class);
		// GG is how the seed pet's sex is listed.
		assertTrue(listShows(info, R.id.modify_listview, "GG"));
		// Row 2 is the age; an empty value is refused with a toast.
		tap(info, R.id.modify_listview, 2);
		ModifyUpdateActivity age = next(info, ModifyUpdateActivity.class);
		assertEquals("24", text(age, R.id.update_account));
		type(age, R.id.update_account, "");
		age.findViewById(R.id.update_edit_btn).performClick();
		assertEquals("请输入爱宠年龄", ShadowToast.getTextOfLatestToast());
		type(age, R.id.update_account, "30");
		age.findViewById(R.id.update_edit_btn).performClick();
		back(info, age);
		waitUntil(() -> listShows(info, R.id.modify_listview, "30个月"));

		info.finish();
		// Handing the profile's result back refreshes the pet screen, and the reopened profile
		// still lists GG, so the age edit left the sex unchanged.
		back(pet, info);
		assertEquals("30个月", text(pet, R.id.text_petage_mypet));
		pet.findViewById(R.id.mypet_linearLayout).performClick();
		assertTrue(listShows(next(pet, ModifyInfoActivity.class), R.id.modify_listview, "GG"));
	}

	@Test
	public void petScreenWithoutAPetIdOpensItsRowsBlank() throws Exception {
		loginAsSeedUser();
		// Built with only myType "pet" and no pet id extra, so row 0 opens its editor with an
		// empty field.
		Intent intent = new Intent(AppApplication.getInstance(), ModifyInfoActivity.class).putExtra("myType", "pet");
		ModifyInfoActivity info = Robolectric.buildActivity(ModifyInfoActivity.class, intent).setup().get();
		tap(info, R.id.modify_listview, 0);
		assertEquals("", text(next(info, ModifyUpdateActivity.class), R.id.update_account));
	}

	@Test
	public void diaryRecordAddedShowsAndDeletedGoes() throws Exception {
		final MyPetActivity pet = myPet();
		// Waits for a seed diary record, so the list has loaded before a record is added.
		waitUntil(() -> listShows(pet, R.id.pet_expandlist, "去西湖边散步"));
		pet.findViewById(R.id.linear_minutes).performClick();
		final DailyrecordActivity diary = next(pet, DailyrecordActivity.class);
		// Saving with no content is refused with a toast.
		diary.findViewById(R.id.head_btn).performClick();
		assertEquals("写点什么吧！", ShadowToast.getTextOfLatestToast());
		type(diary, R.id.editText_dai_content, "今天学会了坐下");
		diary.findViewById(R.id.head_btn).performClick();
		waitUntil(() -> diary.isFinishing());
		back(pet, diary);
		waitUntil(() -> listShows(pet, R.id.pet_expandlist, "今天学会了坐下"));

		// Tapping a record asks whether to delete it, and DEL confirms.
		tap(pet, R.id.pet_expandlist, find(pet, R.id.pet_expandlist, "今天学会了坐下"));
		confirm(DEL);
		waitForToast("删除成功");
		assertFalse(listShows(pet, R.id.pet_expandlist, "今天学会了坐下"));
	}

	@Test
	public void diaryFirstOpenedWithoutAStoredPetPagesOnAndReloadsByYear() throws Exception {
		// Adds eight dated records for pet 1, giving the diary more rows than the first load
		// shows.
		for (int i = 1; i <= 8; i++) {
			call("PET", "method=add_dailyrecord&petid=1&content=walk" + i + "&date=2024-06-0" + i);
		}
		loginAsSeedUser();
		// Clears the stored pet id, so the screen starts without one, the case this test covers.
		new SettingPreferences().setPetID("");
		final MyPetActivity pet = Robolectric.buildActivity(MyPetActivity.class).setup().get();
		waitUntil(() -> text(pet, R.id.text_name_mypet).equals("旺财"));
		writeDiary(pet, "今天学会了坐下");

		// Measures the scroll view at 480x200 so its content overflows, then scrolls far past the
		// end, after which the older record 第一次打疫苗 must load in.
		ScrollView scroll = (ScrollView) pet.findViewById(R.id.mypet_ScrollView);
		scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		scroll.layout(0, 0, 480, 200);
		scroll.scrollTo(0, 100000);
		waitUntil(() -> listShows(pet, R.id.pet_expandlist, "第一次打疫苗"));
		scroll.scrollTo(0, 0);
		// Opening and closing the profile reloads the diary from the first page, so the paged-in
		// record and the earlier year's group are gone again.
		pet.findViewById(R.id.mypet_linearLayout).performClick();
		ModifyInfoActivity info = next(pet, ModifyInfoActivity.class);
		info.finish();
		back(pet, info);
		waitUntil(() -> !listShows(pet, R.id.pet_expandlist, "第一次打疫苗"));
		assertFalse(listShows(pet, R.id.pet_expandlist, "2023"));
	}

	@Test
	public void newUsersBlankPetIsFilledInAndGetsADiaryRecord() throws Exception {
		// Registers a new account through the API, then logs it in through the login screen.
		call("USR", "method=user_register&mobile=13900000011&pwd=e10adc3949ba59abbe56e057f20f883e");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_ueseneme)).setText("13900000011");
		((EditText) login.findViewById(R.id.login_uesepwd)).setText("123456");
		login.findViewById(R.id.login_activity_login).performClick();
		waitUntil(() -> login.isFinishing());
		Activity tab = mineTab().get();
		// Now that the user is logged in, the pet row leads to MyPetActivity rather than
		// LoginActivity.
		tab.findViewById(R.id.mine_mypet).performClick();
		final MyPetActivity pet = next(tab, MyPetActivity.class);
		// A new user's pet shows the placeholder name 宠物昵称.
		waitUntil(() -> text(pet, R.id.text_name_mypet).equals("宠物昵称"));

		pet.findViewById(R.id.mypet_linearLayout).performClick();
		final ModifyInfoActivity info = next(pet, ModifyInfoActivity.class);
		tap(info, R.id.modify_listview, 0);
		ModifyUpdateActivity name = next(info, ModifyUpdateActivity.class);
		type(name, R.id.update_account, "豆包");
		name.findViewById(R.id.update_edit_btn).performClick();
		back(info, name);
		waitUntil(() -> listShows(info, R.id.modify_listview, "豆包"));
		// Row 1 is the pet's sex; choosing the woman option lists MM, unlike the 女 shown for a
		// user.
		tap(info, R.id.modify_listview, 1);
		shadowOf(AppApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.sex_woman).performClick();
		waitUntil(() -> listShows(info, R.id.modify_listview, "MM"));
		tap(info, R.id.modify_listview, 2);
		ModifyUpdateActivity age = next(info, ModifyUpdateActivity.class);
		type(age, R.id.update_account, "3");
		age.findViewById(R.id.update_edit_btn).performClick();
		back(info, age);
		// An age of 3 is listed as 3个月.
		waitUntil(() -> listShows(info, R.id.modify_listview, "3个月"));
		info.finish();
		back(pet, info);
		// After the profile's result is handed back, the pet screen shows the new name and age.
		waitUntil(() -> text(pet, R.id.text_name_mypet).equals("豆包"));
		assertEquals("3个月", text(pet, R.id.text_petage_mypet));

		// Checks that diary writing works for the newly filled-in pet.
		writeDiary(pet, "第一次洗澡");
	}
}
