/*
 * Walks the shopping side of the life tab: the beautician list and a beautician's page, hot and
 * new styles with a style's page, deals filtered by type with a deal's page, collecting and
 * dropping items, and the breed guide's filter and sort. Screens are reached by clicking through
 * from the main activity, or built directly with the id extra a detail page reads. Lists fill
 * asynchronously, so each check waits for a row count or a title before asserting. Popup entries
 * are chosen by index with choose.
 */
package com.bramelio.petdoctor;

import static com.bramelio.petdoctor.LifeTab.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bramelio.petdoctor.activity.MainActivity;
import com.bramelio.petdoctor.activity.circle.PetClassDetailActivity;
import com.bramelio.petdoctor.activity.life.BeautiListActivity;
import com.bramelio.petdoctor.activity.life.BeautiOwnDetailActivity;
import com.bramelio.petdoctor.activity.life.ChoicePetActivity;
import com.bramelio.petdoctor.activity.life.ChoicePet_DetailsActivity;
import com.bramelio.petdoctor.activity.life.GroupShopDetailsActivity;
import com.bramelio.petdoctor.activity.life.Life_StyleShowActivity;
import com.bramelio.petdoctor.activity.life.PetSpaListActivity;
import com.bramelio.petdoctor.activity.life.StyleShowDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** C4-C8: beauticians, styles, deals, collecting, the breed guide. */
public class LifeShopTest extends AppTestBase {

	@Test
	public void beauticiansAndABeauticiansPage() throws Exception {
		MainActivity m = open();
		m.findViewById(R.id.spa_img).performClick();
		BeautiListActivity a = next(m, BeautiListActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.beauti_listview);
		// Four beauticians are listed, and 小美 of 西湖宠物医院 is first.
		waitUntil(() -> rows(list) == 4);
		assertEquals("小美", text(row(list, 0), R.id.beautilist_item_name));
		assertEquals("西湖宠物医院", text(row(list, 0), R.id.beautilist_item_hospital));

		// Position 1 opens 小美, who is row 0, so the list has one header ahead of its rows. The
		// same offset applies to the deal and breed clicks below.
		list.performItemClick(null, 1, 0);
		final BeautiOwnDetailActivity d = next(a, BeautiOwnDetailActivity.class);
		waitUntil(() -> "小美".equals(text(d, R.id.beauti_detail_name))
				&& ((GridView) d.findViewById(R.id.beauti_gridview)).getCount() == 2);
		d.findViewById(R.id.beauti_introdution).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.beauti_line).getVisibility());
		assertEquals("电话：13700000001", text(d, R.id.beauti_detail_phone));
		// Following while logged out brings up a login dialog.
		d.findViewById(R.id.beauti_detail_num).performClick();
		assertEquals("登录后才能关注哦！", dialogText());
	}

	@Test
	public void stylesHotAndNewAndAStylesPage() throws Exception {
		MainActivity m = open();
		m.findViewById(R.id.modeling_img).performClick();
		Life_StyleShowActivity a = next(m, Life_StyleShowActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.style_show_listview);
		// Each row holds two styles, and the hot order puts 比熊棉花糖头 first.
		waitUntil(() -> rows(list) == 3 && "比熊棉花糖头".equals(text(row(list, 0), R.id.style_show_title1)));
		// Switching to the new order changes the first row to 贵宾狮子造型 and 博美俊介头.
		a.findViewById(R.id.style_new_check).performClick();
		waitUntil(() -> "贵宾狮子造型".equals(text(row(list, 0), R.id.style_show_title1)));
		assertEquals("博美俊介头", text(row(list, 0), R.id.style_show_title2));

		row(list, 0).findViewById(R.id.style_show_line1).performClick();
		final StyleShowDetailActivity d = next(a, StyleShowDetailActivity.class);
		waitUntil(() -> "贵宾狮子造型".equals(text(d, R.id.head_title)));
		assertEquals("小芳", text(d, R.id.style_detail_name));
		// The address joins the hospital name and the street with a hyphen.
		assertEquals("鼓楼宠物医院-福州市鼓楼区五四路66号", text(d, R.id.style_detail_address));

		// The second style's page is awaited until its photo has decoded into a bitmap 64 pixels
		// wide.
		row(list, 0).findViewById(R.id.style_show_line2).performClick();
		final StyleShowDetailActivity bare = next(a, StyleShowDetailActivity.class);
		final ImageView photo = (ImageView) bare.findViewById(R.id.style_detail_img);
		waitUntil(() -> "博美俊介头".equals(text(bare, R.id.head_title)) && photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64);
		// The image view's tag keeps the URL the photo came from.
		assertEquals(server.url() + "/files/photo.png", photo.getTag());
	}

	@Test
	public void dealsFilteredByTypeAndADealsPageCallsTheStore() throws Exception {
		MainActivity m = open();
		m.findViewById(R.id.preference).performClick();
		PetSpaListActivity a = next(m, PetSpaListActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.doctor_listview);
		waitUntil(() -> rows(list) == 4);
		a.findViewById(R.id.type_tx).performClick();
		// Entry 1 of the type popup leaves a single deal.
		choose(1);
		waitUntil(() -> rows(list) == 1);
		assertEquals("洗澡美容套餐", text(row(list, 0), R.id.buy_title));

		list.performItemClick(null, 1, 0);
		final GroupShopDetailsActivity d = next(a, GroupShopDetailsActivity.class);
		waitUntil(() -> "洗澡美容套餐".equals(text(d, R.id.head_title)));
		assertEquals("￥68", text(d, R.id.price));
		assertEquals("2024-01-01 至 2030-12-31", text(d, R.id.effective_time));
		d.findViewById(R.id.buy_detail_rel).performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// The dial intent uses the number shown in the tel view.
		assertEquals("tel:" + text(d, R.id.tel), call.getDataString());
	}

	@Test
	public void collectAndDropAStyleADealAndAnArticle() throws Exception {
		// Deal 2, opened while logged out, answers the collect button with a login dialog.
		final GroupShopDetailsActivity deal = Robolectric.buildActivity(GroupShopDetailsActivity.class,
				new Intent().putExtra("data", "2")).setup().get();
		deal.findViewById(R.id.check_detail_group).performClick();
		assertEquals("登录后才能收藏哦！", dialogText());

		loginAsSeedUser();
		final GroupShopDetailsActivity d = Robolectric.buildActivity(GroupShopDetailsActivity.class,
				new Intent().putExtra("data", "2")).setup().get();
		// The title is awaited so that the page has loaded before the toggle is clicked.
		waitUntil(() -> "精致造型套餐".equals(text(d, R.id.head_title)));
		d.findViewById(R.id.check_detail_group).performClick();
		waitForToast("收藏成功");
		assertEquals("取消收藏", text(d, R.id.check_detail_group));
		d.findViewById(R.id.check_detail_group).performClick();
		waitForToast("取消收藏");
		assertEquals("点我收藏", text(d, R.id.check_detail_group));

		final StyleShowDetailActivity s = Robolectric.buildActivity(StyleShowDetailActivity.class,
				new Intent().putExtra("id", "1")).setup().get();
		// Style 1 starts as already collected for the seed user. The first click drops it and the
		// second collects it again.
		waitUntil(() -> "取消收藏".equals(text(s, R.id.check_detail_save)));
		s.findViewById(R.id.check_detail_save).performClick();
		waitUntil(() -> "点我收藏".equals(text(s, R.id.check_detail_save)));
		s.findViewById(R.id.check_detail_save).performClick();
		waitForToast("收藏成功");
		assertEquals("取消收藏", text(s, R.id.check_detail_save));

		// Clearing the shown toasts keeps the style step's 收藏成功 from satisfying the wait for the
		// article's.
		ShadowToast.reset();
		PetClassDetailActivity c = Robolectric.buildActivity(PetClassDetailActivity.class,
				new Intent().putExtra("id", "2")).setup().get();
		c.findViewById(R.id.pet_detail_save).performClick();
		waitForToast("收藏成功");
	}

	@Test
	public void breedGuideFiltersSortsAndOpensABreed() throws Exception {
		MainActivity m = open();
		m.findViewById(R.id.breed_img).performClick();
		ChoicePetActivity a = next(m, ChoicePetActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.choice_listview);
		waitUntil(() -> rows(list) == 7);
		a.findViewById(R.id.text_catalog).performClick();
		waitUntil(() -> ((ListView) popup().findViewById(R.id.type_popup_listview)).getAdapter().getCount() == 4);
		choose(1);
		waitUntil(() -> rows(list) == 4);
		a.findViewById(R.id.text_IQ).performClick();
		// Entry 2 of the IQ popup sorts by IQ, which puts 边境牧羊犬 first.
		choose(2);
		assertEquals("智商最高", text(a, R.id.text_IQ));
		waitUntil(() -> "边境牧羊犬".equals(text(row(list, 0), R.id.choice_name)));

		list.performItemClick(null, 1, 0);
		final ChoicePet_DetailsActivity d = next(a, ChoicePet_DetailsActivity.class);
		waitUntil(() -> "边境牧羊犬".equals(text(d, R.id.choice_name)));
		// The breed's page shows its IQ score of 100 and its story.
		assertEquals("100", text(d, R.id.deatai_IQ_proportian));
		assertEquals("智商最高的犬种", text(d, R.id.choice_PetStory));
	}
}
