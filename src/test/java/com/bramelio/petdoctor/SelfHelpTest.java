package com.bramelio.petdoctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.bramelio.petdoctor.activity.doctor.MedicineKindsActivity;
import com.bramelio.petdoctor.activity.doctor.MedicinesDetailsActivity;
import com.bramelio.petdoctor.activity.doctor.MedicinesTypeActivity;
import com.bramelio.petdoctor.activity.doctor.SymptomsActivity;
import com.bramelio.petdoctor.activity.doctor.SymptomsDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** B13: symptom check and common medicines, from the doctor tab. */
public class SelfHelpTest extends DoctorTabBase {

	@Test
	public void symptomsIndexedByPinyinLeadToDiseases() throws Exception {
		// Walks from the doctor tab into the symptom picker and the medicine lists, checking
		// ordering, multi-select, filters and detail screens.
		FragmentActivity tab = tab();
		tab.findViewById(R.id.doctor_syms).performClick();
		SymptomsActivity s = next(tab, SymptomsActivity.class);
		// Submitting the popup with nothing ticked only shows a toast.
		s.findViewById(R.id.choice_sym).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.sys_subtn).performClick();
		assertEquals("您什么都没选择", ShadowToast.getTextOfLatestToast());

		// The popup is opened again, so its content view is looked up afresh; the old reference
		// belongs to the earlier window.
		s.findViewById(R.id.choice_sym).performClick();
		pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		final ListView list = (ListView) pop.findViewById(R.id.sys_list);
		// getCount is polled because the symptom list fills after an asynchronous load.
		waitUntil(() -> list.getCount() == 7);
		StringBuilder order = new StringBuilder();
		for (int i = 0; i < 7; i++) {
			order.append(text(row(list, i), R.id.symitem_text)).append(' ');
		}
		// Entries follow the first letter of their pinyin, and the one that starts with a digit
		// comes last, under the "#" catalog heading checked next.
		assertEquals("掉毛 腹泻 发烧 咳嗽 呕吐 食欲不振 3天不排便 ", order.toString());
		assertEquals("#", text(row(list, 6), R.id.catalog));
		// Position 4 is 呕吐 and position 1 is 腹泻. The chosen field lists them in click order, "呕吐
		// 腹泻", not in list order.
		click(list, 4);
		click(list, 1);
		pop.findViewById(R.id.sys_subtn).performClick();
		assertEquals("呕吐 腹泻", text(s, R.id.oil_name));
		final ListView diseases = (ListView) s.findViewById(R.id.sys_list);
		// The two symptoms lead to two diseases. Row 1 opens 急性胃肠炎, whose title and treatment are
		// checked.
		waitUntil(() -> diseases.getCount() == 2);
		assertEquals("犬细小病毒病", text(row(diseases, 0), R.id.sysitem_text));
		click(diseases, 1);
		SymptomsDetailsActivity d = next(s, SymptomsDetailsActivity.class);
		assertEquals("急性胃肠炎", text(d, R.id.head_title));
		assertEquals("禁食、补液", text(d, R.id.text_symptomsContext));
	}

	@Test
	public void medicinesByTypeKindAndDetail() throws Exception {
		FragmentActivity tab = tab();
		tab.findViewById(R.id.medicine_layout).performClick();
		MedicinesTypeActivity t = next(tab, MedicinesTypeActivity.class);
		final ListView types = (ListView) t.findViewById(R.id.type_listview);
		// The first radio button shows three types and the second shows two. Switching back must
		// restore all three before row 0 is opened.
		waitUntil(() -> types.getCount() == 3);
		t.findViewById(R.id.radioBtn2).performClick();
		waitUntil(() -> types.getCount() == 2);
		assertEquals("营养品", text(row(types, 0), R.id.medicine_name));
		t.findViewById(R.id.radioBtn1).performClick();
		waitUntil(() -> types.getCount() == 3);
		click(types, 0);
		MedicineKindsActivity k = next(t, MedicineKindsActivity.class);
		assertEquals("驱虫药", text(k, R.id.head_title));
		final ListView kinds = (ListView) k.findViewById(R.id.kind_listview);
		waitUntil(() -> kinds.getCount() == 2);
		click(kinds, 1);
		MedicinesDetailsActivity d = next(k, MedicinesDetailsActivity.class);
		assertEquals("体外驱虫滴剂", text(d, R.id.medicine_details_name));
		// The price is shown with a ¥ sign in front of the amount.
		assertEquals("¥68", text(d, R.id.medicine_details_price));
		assertEquals("滴于颈后皮肤", text(d, R.id.medicine_details_msg));
	}
}
