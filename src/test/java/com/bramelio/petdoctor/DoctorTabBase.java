package com.bramelio.petdoctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bramelio.petdoctor.activity.DoctorFragment;
import com.bramelio.petdoctor.activity.doctor.DoctorDetailsActivity;
import com.bramelio.petdoctor.activity.doctor.HospitalDetailsActivity;
import com.bramelio.petdoctor.activity.doctor.HospitalListActivity;
import com.bramelio.petdoctor.activity.doctor.ImageCropActivity;
import com.bramelio.petdoctor.activity.doctor.SpecialistActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The doctor tab hosted as MainActivity hosts it, and small helpers to walk its screens. */
public abstract class DoctorTabBase extends AppTestBase {

	protected static FragmentActivity tab() throws Exception {
		// A plain FragmentActivity hosts the tab, as MainActivity does.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DoctorFragment(), "doctor").commit();
		// Runs the add now, so the tab's views exist when this returns.
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	/** A hospital's page, opened from the hospital list of the tab. */
	protected static HospitalDetailsActivity hospital(String name) throws Exception {
		FragmentActivity tab = tab();
		tab.findViewById(R.id.serach_hospital).performClick();
		HospitalListActivity a = next(tab, HospitalListActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.hospital_listview);
		// The seed has 10 hospitals. The search loop has no bound, so a name that isn't listed
		// throws.
		waitUntil(() -> rows(list) == 10);
		int i = 0;
		while (!text(row(list, i), R.id.items_title).equals(name)) {
			i++;
		}
		click(list, i);
		final HospitalDetailsActivity d = next(a, HospitalDetailsActivity.class);
		waitUntil(() -> name.equals(text(d, R.id.hospital_name)));
		return d;
	}

	/** A doctor's profile, opened from the tab's 预约就诊 list (doctors of my city). */
	protected static DoctorDetailsActivity doctor(String name) throws Exception {
		FragmentActivity tab = tab();
		tab.findViewById(R.id.doctor_order_layout).performClick();
		SpecialistActivity a = next(tab, SpecialistActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.doctor_listview);
		// 6 doctors in the default city; same unbounded lookup as hospital().
		waitUntil(() -> rows(list) == 6);
		int i = 0;
		while (!text(row(list, i), R.id.items_title).equals(name)) {
			i++;
		}
		click(list, i);
		final DoctorDetailsActivity d = next(a, DoctorDetailsActivity.class);
		waitUntil(() -> name.equals(text(d, R.id.doctor_name)));
		return d;
	}

	/** The text of the prompt dialog (CustomDialog) shown last. */
	protected static String dialogText() {
		// The dialog's text view must carry this id.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_context)).getText().toString();
	}

	/** A photo in the phone's album, as the picker hands it back. */
	protected static Intent albumPhoto() throws Exception {
		// Written to external storage, which startServer marks as mounted.
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/dog.jpg");
		file.getParentFile().mkdirs();
		// A 64 x 48 solid red image, saved as JPEG at quality 90.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return new Intent().setData(Uri.fromFile(file));
	}

	/** Picks the album photo in the camera/album chooser that the screen shows, and confirms it on ImageCropActivity. */
	protected static void sendAlbumPhoto(Activity screen) throws Exception {
		// Lets pending main-thread work run, such as showing the camera/album chooser.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.proint_album).performClick();
		ShadowActivity s = shadowOf(screen);
		// The first result answers the album picker. The screen then starts ImageCropActivity for
		// a result.
		s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, albumPhoto());
		Intent crop = s.getNextStartedActivityForResult().intent;
		ImageCropActivity c = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
		c.findViewById(R.id.want_sub).performClick();
		// The crop screen's result intent goes back to the caller as if it had finished.
		s.receiveResult(crop, Activity.RESULT_OK, shadowOf(c).getResultIntent());
	}

	/** The screen that the given one started last, created and resumed. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the intent off the queue, so each started activity is read once.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Data rows of a list, headers and footers left out. */
	protected static int rows(ListView lv) {
		// The adapter counts headers and footers, so they are subtracted; no adapter means 0 rows.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	protected static View row(ListView lv, int i) {
		// Builds a new row view from the adapter, not the one on screen; the index is shifted past
		// the headers.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	protected static void click(ListView lv, int i) {
		int p = i + lv.getHeaderViewsCount();
		// Item id and position are both adapter positions, headers included.
		lv.performItemClick(row(lv, i), p, lv.getAdapter().getItemId(p));
	}

	/** The list of the drop-down that is showing (ChoosePupWindow). */
	protected static ListView popupList() {
		// The last popup shown, expected to be the drop-down.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.type_popup_listview);
	}
}
