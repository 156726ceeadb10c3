/*
 * Drives the doctor tab's hospital screens under Robolectric: the list with paging, sorting and
 * area filter, the empty-city note, a hospital's detail page, the map route and the review list.
 * Each test reaches its screen by clicking through the tab, takes the started activity with next,
 * and waits with waitUntil for data that arrives asynchronously. Position and city are set through
 * DBPreferences and Constants.CITY_ID before a screen opens, because the expected order and
 * content depend on them. serverAway and serverBack bracket the one step that must see a failed
 * request.
 */
package com.bramelio.petdoctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKRoute;
import com.bramelio.petdoctor.activity.doctor.HospitalCommentsListActivity;
import com.bramelio.petdoctor.activity.doctor.HospitalDetailsActivity;
import com.bramelio.petdoctor.activity.doctor.HospitalListActivity;
import com.bramelio.petdoctor.activity.doctor.MapActivity;
import com.bramelio.petdoctor.db.DBPreferences;
import com.bramelio.petdoctor.http.ResultHandler;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** B1-B4: hospitals of my city, a hospital's page, the route to it, its reviews. */
public class HospitalsTest extends DoctorTabBase {

	/**
	 * Opens the hospital list from the doctor tab's search entry. Callers set position or city
	 * first, since the list shows what is stored when it opens.
	 */
	private static HospitalListActivity hospitals() throws Exception {
		FragmentActivity tab = tab();
		tab.findViewById(R.id.serach_hospital).performClick();
		return next(tab, HospitalListActivity.class);
	}

	@Test
	public void nearestFirstPagedThenBestRatedThenOneArea() throws Exception {
		// The position is stored before the list opens. From there the nearest hospital, 萧山宠物中心,
		// is expected first.
		DBPreferences position = new DBPreferences();
		position.setLatitude("30.18");
		position.setLongitude("120.26");
		final HospitalListActivity a = hospitals();
		final ListView list = (ListView) a.findViewById(R.id.hospital_listview);
		// The first page holds ten rows. The eleventh arrives only through the load-more footer.
		waitUntil(() -> rows(list) == 10);
		assertEquals("萧山宠物中心", text(row(list, 0), R.id.items_title));
		// The adapter's last position is the load-more footer, so count - 1 fetches that view so
		// it can be clicked directly.
		View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// With the server away the click must fail: the footer hint becomes visible again and
		// ResultHandler's timeout toast is shown.
		serverAway();
		more.performClick();
		waitUntil(() -> more.findViewById(R.id.xlistview_footer_hint_textview).getVisibility() == View.VISIBLE
				&& ResultHandler.RESPONSE_TIME_OUT_TOAST.equals(ShadowToast.getTextOfLatestToast()));
		// Retrying the same footer after the server is back adds the one remaining hospital,
		// giving 10 + 1 = 11 rows.
		serverBack();
		more.performClick();
		waitUntil(() -> rows(list) == 11);

		// Entry 1 of the rank popup sorts by rating and starts again from the first page, so the
		// count drops back to 10.
		a.findViewById(R.id.rank_tx).performClick();
		click(popupList(), 1);
		waitUntil(() -> "滨江动物诊所".equals(text(row(list, 0), R.id.items_title)));
		assertEquals("评分最高", text(a, R.id.rank_tx));
		assertEquals("西湖宠物医院", text(row(list, 1), R.id.items_title));
		assertEquals(10, rows(list));

		// The area popup fills asynchronously. Waiting for its five entries keeps click index 2 on
		// the intended district, 上城区.
		a.findViewById(R.id.area_tx).performClick();
		waitUntil(() -> popupList().getAdapter().getCount() == 5);
		click(popupList(), 2);
		waitUntil(() -> rows(list) == 1);
		assertEquals("上城区", text(a, R.id.area_tx));
		assertEquals("上城爱宠医院", text(row(list, 0), R.id.items_title));

		// Opening the row leads to the detail page, whose name is filled in after the activity
		// starts.
		click(list, 0);
		final HospitalDetailsActivity d = next(a, HospitalDetailsActivity.class);
		waitUntil(() -> "上城爱宠医院".equals(text(d, R.id.hospital_name)));
	}

	@Test
	public void aCityWithoutHospitalsSaysSo() throws Exception {
		// CITY_ID is static, so the new value is in place before the list loads. The expected data
		// has no hospital for city 3.
		Constants.CITY_ID = "3";
		final HospitalListActivity a = hospitals();
		waitUntil(() -> a.findViewById(R.id.include_no_data).getVisibility() == View.VISIBLE);
		assertEquals("没有找到相关数据，先去看看其它区的医院。", text(a, R.id.textView_data2));
	}

	@Test
	public void hospitalPageShowsItsStaffPhotosAndCalls() throws Exception {
		final HospitalDetailsActivity d = hospital("西湖宠物医院");
		assertEquals("4.3分", text(d, R.id.tx_marks));
		assertEquals("2条评论", text(d, R.id.textView_hospital_comments));
		assertEquals("共2张", text(d, R.id.tv_picNumber));
		// Each scroll view holds one container whose children are the staff cards; there are two
		// doctors here.
		ViewGroup doctors = (ViewGroup) ((ViewGroup) d.findViewById(R.id.doctor_scrollView)).getChildAt(0);
		assertEquals(2, doctors.getChildCount());
		ViewGroup beauticians = (ViewGroup) ((ViewGroup) d.findViewById(R.id.beauty_scrollView)).getChildAt(0);
		assertEquals("小美", text(beauticians.getChildAt(0), R.id.item_name));

		d.findViewById(R.id.linaerLayout_hospital_addr).performClick();
		// getNextStartedActivity consumes the queued intent, so the later calls see only what the
		// following clicks start.
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0571-88880001", call.getDataString());

		doctors.getChildAt(1).performClick();
		assertEquals("2", shadowOf(d).getNextStartedActivity().getStringExtra("doctorId"));

		// The click is repeated on every check until an activity is queued, so a tap made before
		// the photos have loaded does not fail the test. peek leaves that intent queued for the
		// assertion below.
		waitUntil(() -> {
			d.findViewById(R.id.hospital_icon).performClick();
			return shadowOf(d).peekNextStartedActivity() != null;
		});
		assertEquals(2, ((List<?>) shadowOf(d).getNextStartedActivity().getSerializableExtra("imglist")).size());
	}

	/** B3: a route needs my position; then the map shows the route to the hospital and 开始导航 hands it to the device. */
	@Test
	public void routeToTheHospital() throws Exception {
		HospitalDetailsActivity d = hospital("西湖宠物医院");
		d.findViewById(R.id.relative_hospital_addr).performClick();
		next(d, MapActivity.class);
		// Without a stored position the map page opens but only shows this toast, with no route.
		assertEquals("宠大夫迷路了...您稍后再试", ShadowToast.getTextOfLatestToast());

		DBPreferences position = new DBPreferences();
		position.setLatitude("30.27");
		position.setLongitude("120.15");
		d.findViewById(R.id.relative_hospital_addr).performClick();
		MapActivity m = next(d, MapActivity.class);
		// Runs the main looper's pending tasks so that any posted route result is on the map
		// before the overlay is read.
		shadowOf(Looper.getMainLooper()).idle();
		MKRoute route = ((RouteOverlay) ((MapView) m.findViewById(R.id.mapview)).getOverlays().get(0)).route;
		// Coordinates are in micro-degrees: the stored 30.27 becomes 30.27 × 1,000,000 = 30270000,
		// and 120.15 becomes 120150000. The end is the hospital at 30.26, 120.13.
		assertEquals(30270000, route.getStart().getLatitudeE6());
		assertEquals(120150000, route.getStart().getLongitudeE6());
		assertEquals(30260000, route.getEnd().getLatitudeE6());
		assertEquals(120130000, route.getEnd().getLongitudeE6());
		m.findViewById(R.id.show_road_btn).performClick();
		Intent navi = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navi.getAction());
		// The navigation intent is a geo URI that matches the route end, since 30260000 / 1e6 =
		// 30.26.
		assertEquals("geo:30.26,120.13", navi.getDataString());
	}

	/** B4: a hospital's reviews, newest first; none yet for another. */
	@Test
	public void hospitalReviews() throws Exception {
		HospitalDetailsActivity d = hospital("西湖宠物医院");
		d.findViewById(R.id.relative_hospital_comments).performClick();
		HospitalCommentsListActivity c = next(d, HospitalCommentsListActivity.class);
		assertEquals("医院评价", text(c, R.id.head_title));
		final ListView list = (ListView) c.findViewById(R.id.discuss_listview);
		waitUntil(() -> rows(list) == 2);
		assertEquals("阿福", text(row(list, 0), R.id.users_name));
		assertEquals("设备齐全", text(row(list, 0), R.id.dicuss_content));

		// A hospital with no reviews answers the comments row with this toast instead of opening a
		// list.
		hospital("滨江动物诊所").findViewById(R.id.relative_hospital_comments).performClick();
		assertEquals("还没有更多评论。", ShadowToast.getTextOfLatestToast());
	}
}
