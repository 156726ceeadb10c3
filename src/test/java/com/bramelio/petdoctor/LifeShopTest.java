package com.bramelio.petdoctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bramelio.petdoctor.activity.life.ChoicePetActivity;
import com.bramelio.petdoctor.activity.life.ChoicePet_DetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** C4-C8: beauticians, styles, deals, collecting, breeds. */
public class LifeShopTest extends AppTestBase {

	static int rows(ListView l) {
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Picks a row of the popup a filter opened. */
	static void choose(int pos) {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView l = (ListView) p.getContentView().findViewById(R.id.type_popup_listview);
		l.performItemClick(null, pos, pos);
	}

	static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	@Test
	public void breedGuideFiltersSortsAndOpensABreed() throws Exception {
		ChoicePetActivity a = Robolectric.buildActivity(ChoicePetActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.choice_listview);
		waitUntil(() -> rows(list) == 7);
		a.findViewById(R.id.text_catalog).performClick();
		waitUntil(() -> ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.type_popup_listview)).getAdapter().getCount() == 4);
		choose(1);
		waitUntil(() -> rows(list) == 4);
		a.findViewById(R.id.text_IQ).performClick();
		choose(2);
		assertEquals("智商最高", text(a, R.id.text_IQ));
		waitUntil(() -> "边境牧羊犬".equals(text(list.getAdapter().getView(1, null, list), R.id.choice_name)));

		list.performItemClick(null, 1, 0);
		final ChoicePet_DetailsActivity d = next(a, ChoicePet_DetailsActivity.class);
		waitUntil(() -> "边境牧羊犬".equals(text(d, R.id.choice_name)));
		assertEquals("100", text(d, R.id.deatai_IQ_proportian));
		assertEquals("智商最高的犬种", text(d, R.id.choice_PetStory));
	}
}
