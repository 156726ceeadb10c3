/*
 * Tests ChooseCityActivity's two ways of picking a city: the located city from LocationService,
 * and the city list fetched by UpdateService. Robolectric does not run started services by itself,
 * so runService finds the matching start intent and runs it. The position comes from system
 * properties, and the @After method clears them so later tests start with no fix.
 */
package com.bramelio.petdoctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.bramelio.petdoctor.activity.ChooseCityActivity;
import com.bramelio.petdoctor.service.LocationService;
import com.bramelio.petdoctor.service.UpdateService;

import java.util.concurrent.Callable;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;

/** A2: choose my city, located or from the list. */
public class ChooseCityTest extends AppTestBase {

	/** Runs the service the activity started, as the system would. */
	private static void runService(Activity a, Class<?> service) {
		// Drains the activity's started-service intents in start order until one names the
		// requested service.
		Intent intent = shadowOf(a).getNextStartedService();
		while (!intent.getComponent().getClassName().equals(service.getName())) {
			intent = shadowOf(a).getNextStartedService();
		}
		if (service == UpdateService.class) {
			// Flags 0 and start id 1 make this a plain first start.
			Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
		} else {
			Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
		}
	}

	@After
	public void clearPosition() {
		System.clearProperty("petdoctor.location.latitude");
		System.clearProperty("petdoctor.location.longitude");
		System.clearProperty("petdoctor.location.city");
	}

	@Test
	public void withoutAFixLocatingFails() {
		ChooseCityActivity a = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
		runService(a, LocationService.class);
		// Advances the main looper clock by 40 seconds, so a wait for a fix that never comes runs
		// out without real time passing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
		assertEquals("定位城市失败!", ShadowToast.getTextOfLatestToast());
		// When locating fails, the city button keeps its in-progress label.
		assertEquals("定位中", ((Button) a.findViewById(R.id.city_btn)).getText().toString());
	}

	@Test
	public void locatedCityAndListedCitiesComeBackToTheCaller() throws Exception {
		System.setProperty("petdoctor.location.latitude", "30.27");
		System.setProperty("petdoctor.location.longitude", "120.15");
		System.setProperty("petdoctor.location.city", "杭州市");
		final ChooseCityActivity a = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
		runService(a, LocationService.class);
		runService(a, UpdateService.class);
		final ListView list = (ListView) a.findViewById(R.id.city_listview);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The count includes the header row at position 0.
				return list.getAdapter() != null && list.getAdapter().getCount() == 4;
			}
		});
		assertEquals("杭州市", ((Button) a.findViewById(R.id.city_btn)).getText().toString());

		// The second listed city (header row is position 0).
		list.performItemClick(null, 2, 0);
		ShadowActivity sa = shadowOf(a);
		assertEquals(Activity.RESULT_OK, sa.getResultCode());
		assertEquals("福州市", sa.getResultIntent().getStringExtra("city"));
		// Choosing a city also sets the global city id, which the next UpdateService run uses to
		// fetch that city's two areas.
		assertEquals("2", Constants.CITY_ID);
		runService(a, UpdateService.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.areaList.size() == 2;
			}
		});
	}
}
