package com.bramelio.petdoctor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.mine.DailyrecordActivity;
import com.bramelio.petdoctor.activity.mine.ModifyInfoActivity;
import com.bramelio.petdoctor.activity.mine.ModifyUpdateActivity;
import com.bramelio.petdoctor.activity.mine.MyPetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** E3 my pet's profile, E4 the pet diary. */
public class PetTest extends MineBase {

	private static MyPetActivity myPet() throws Exception {
		loginAsSeedUser();
		final MyPetActivity pet = Robolectric.buildActivity(MyPetActivity.class).setup().get();
		waitUntil(() -> text(pet, R.id.text_name_mypet).equals("旺财"));
		return pet;
	}

	@Test
	public void petAgeEditedShowsInMyPet() throws Exception {
		MyPetActivity pet = myPet();
		assertEquals("24个月", text(pet, R.id.text_petage_mypet));
		pet.findViewById(R.id.mypet_linearLayout).performClick();
		final ModifyInfoActivity info = next(pet, ModifyInfoActivity.class);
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
		back(pet, info);
		assertEquals("30个月", text(pet, R.id.text_petage_mypet));
	}

	@Test
	public void diaryRecordAddedShowsAndDeletedGoes() throws Exception {
		final MyPetActivity pet = myPet();
		waitUntil(() -> listShows(pet, R.id.pet_expandlist, "去西湖边散步"));
		pet.findViewById(R.id.linear_minutes).performClick();
		final DailyrecordActivity diary = next(pet, DailyrecordActivity.class);
		diary.findViewById(R.id.head_btn).performClick();
		assertEquals("写点什么吧！", ShadowToast.getTextOfLatestToast());
		type(diary, R.id.editText_dai_content, "今天学会了坐下");
		diary.findViewById(R.id.head_btn).performClick();
		waitUntil(() -> diary.isFinishing());
		back(pet, diary);
		waitUntil(() -> listShows(pet, R.id.pet_expandlist, "今天学会了坐下"));

		tap(pet, R.id.pet_expandlist, find(pet, R.id.pet_expandlist, "今天学会了坐下"));
		confirm(DEL);
		waitForToast("删除成功");
		assertFalse(listShows(pet, R.id.pet_expandlist, "今天学会了坐下"));
	}
}
