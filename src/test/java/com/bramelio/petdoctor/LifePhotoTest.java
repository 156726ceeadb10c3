/*
 * Covers the life tab's photo wall. This includes opening a photo with its likers and comments,
 * liking, unliking and commenting, posting an album photo through crop and upload, and the
 * standalone wall page's pull-to-refresh and filter path. Started activities are built by hand
 * from their recorded intents and their results returned with receiveResult, so each step of pick,
 * crop and upload is chained explicitly. The upload test finally reads the server's list over HTTP
 * to check that a JPEG was stored.
 */
package com.bramelio.petdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.bramelio.petdoctor.LifeTab.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.bramelio.petdoctor.activity.MainActivity;
import com.bramelio.petdoctor.activity.doctor.ImageFilterActivity;
import com.bramelio.petdoctor.activity.doctor.ImageFilterHeadActivity;
import com.bramelio.petdoctor.activity.life.PictureDetailActivity;
import com.bramelio.petdoctor.activity.life.ShowPictureActivity;
import com.bramelio.petdoctor.activity.life.UploadActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Locale;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** C1-C3: the pet photo wall, posting a photo, liking and commenting. */
public class LifePhotoTest extends AppTestBase {

	@Test
	public void wallOpensAPhotoWithItsLikersAndComments() throws Exception {
		MainActivity m = open();
		final ListView wall = (ListView) m.findViewById(R.id.showpicture_listview);
		// The wall shows three rows. The photo in row 2 opens a detail page with two comments.
		waitUntil(() -> rows(wall) == 3);
		assertEquals("旺财新发型", text(row(wall, 0), R.id.show_info1));
		row(wall, 2).findViewById(R.id.img_line1).performClick();
		final PictureDetailActivity d = next(m, PictureDetailActivity.class);
		final ListView comments = (ListView) d.findViewById(R.id.discuss_listview);
		// Comments, likers and title fill in separately, so all three are awaited before any
		// assertion.
		waitUntil(() -> rows(comments) == 2 && ((RadioGroup) d.findViewById(R.id.pic_content)).getChildCount() == 2
				&& !text(d, R.id.showhead_title).isEmpty());
		assertEquals("旺财的午后", text(d, R.id.showhead_title));
		assertEquals("小明", text(d, R.id.showhead_name));
		assertEquals("2", text(d, R.id.picture_head_praise));
		assertEquals("萌萌哒", text(row(comments, 0), R.id.talk_context));
	}

	@Test
	public void likeUnlikeAndComment() throws Exception {
		loginAsSeedUser();
		Locale locale = Locale.getDefault();
		// The default locale is Germany only while the page and its photo load. It is restored
		// afterwards so the remaining steps and tests run under the original one.
		Locale.setDefault(Locale.GERMANY);
		final PictureDetailActivity d = Robolectric.buildActivity(PictureDetailActivity.class, new Intent().putExtra("id", "3")).setup().get();
		final View v = d.getWindow().getDecorView();
		waitUntil(() -> "0".equals(text(v, R.id.picture_head_praise)));
		final ImageView photo = (ImageView) v.findViewById(R.id.detail_img);
		// The photo counts as loaded once the view holds a bitmap 64 pixels wide.
		waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64);
		Locale.setDefault(locale);
		v.findViewById(R.id.picture_praise).performClick();
		waitUntil(() -> "1".equals(text(v, R.id.picture_head_praise)));
		assertEquals("已赞", text(v, R.id.picture_praise_text));
		// Two seconds of main-looper time let the delayed like indicator settle before its
		// visibility is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, v.findViewById(R.id.pro_dianzan_sel).getVisibility());
		v.findViewById(R.id.picture_praise).performClick();
		waitUntil(() -> "0".equals(text(v, R.id.picture_head_praise)));
		assertEquals("赞", text(v, R.id.picture_praise_text));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, v.findViewById(R.id.pro_dianzan_sel).getVisibility());

		v.findViewById(R.id.picture_talk).performClick();
		View pop = popup();
		pop.findViewById(R.id.talk_send).performClick();
		// Sending an empty comment is refused with this toast.
		assertEquals("您没有输入评论内容或者您输入的字符无法识别", ShadowToast.getTextOfLatestToast());
		((EditText) pop.findViewById(R.id.talk_text)).setText("晒得真好");
		pop.findViewById(R.id.talk_send).performClick();
		waitForToast("评论成功");
		final ListView comments = (ListView) d.findViewById(R.id.discuss_listview);
		waitUntil(() -> rows(comments) > 0 && "晒得真好".equals(text(row(comments, 0), R.id.talk_context)));
	}

	@Test
	public void postAPhotoFromTheAlbum() throws Exception {
		loginAsSeedUser();
		File pic = picture();
		MainActivity m = open();
		final ListView wall = (ListView) m.findViewById(R.id.showpicture_listview);
		waitUntil(() -> rows(wall) == 3);
		row(wall, 0).findViewById(R.id.item_life_show).performClick();
		// Choosing the album starts an ACTION_PICK for a result. The picture file's Uri is
		// returned as the picked data.
		popup().findViewById(R.id.proint_album).performClick();
		IntentForResult pick = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(m).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));

		// The pick leads straight to the crop page. Its result, after round_button and the confirm
		// button, is fed back so the upload page follows.
		IntentForResult crop = shadowOf(m).getNextStartedActivityForResult();
		ImageFilterHeadActivity f = Robolectric.buildActivity(ImageFilterHeadActivity.class, crop.intent).setup().get();
		f.findViewById(R.id.round_button).performClick();
		f.findViewById(R.id.imagefilter_crop_determine).performClick();
		shadowOf(m).receiveResult(crop.intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());

		IntentForResult up = shadowOf(m).getNextStartedActivityForResult();
		UploadActivity u = Robolectric.buildActivity(UploadActivity.class, up.intent).setup().get();
		u.findViewById(R.id.upload_btn).performClick();
		// Uploading with no text is refused with this toast.
		assertEquals("请输入此刻的想法", ShadowToast.getTextOfLatestToast());
		((EditText) u.findViewById(R.id.upload_text)).setText("大黄晒太阳");
		u.findViewById(R.id.upload_btn).performClick();
		// The upload page's result goes back to the main screen. The wall then shows the new post
		// first while still holding three rows.
		shadowOf(m).receiveResult(up.intent, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());

		waitForToast("上传成功");
		waitUntil(() -> rows(wall) == 3 && "大黄晒太阳".equals(text(row(wall, 0), R.id.show_info1)));
		// The \\A delimiter matches only at the start of input, so next() returns the whole
		// response body as one token.
		String list = new Scanner(new URL(server.url() + "/LMU/Index.aspx?method=get_petpicshow_list").openStream(), "UTF-8").useDelimiter("\\A").next();
		// (?s) lets . cross line breaks, and the lazy prefix stops at the first PicURL_Original.
		// Its quoted value replaces the whole string.
		String url = list.replaceAll("(?s).*?\"PicURL_Original\":\"([^\"]+)\".*", "$1");
		InputStream in = new URL(url).openStream();
		// JPEG files start with the bytes 0xFF 0xD8. The second read runs only if the first byte
		// matched.
		assertTrue(in.read() == 0xff && in.read() == 0xd8);
		in.close();
	}

	@Test
	public void showPictureSendsAnAlbumPhotoThroughTheFilter() throws Exception {
		File pic = picture();
		ShowPictureActivity s = Robolectric.buildActivity(ShowPictureActivity.class).setup().get();
		ListView list = (ListView) s.findViewById(R.id.showpicture_listview);
		// Pulling the list down shows the header's loading hint until the refresh ends and the
		// normal hint returns.
		pullDown(list);
		final View top = list.getAdapter().getView(0, null, list);
		assertEquals(s.getString(R.string.xlistview_header_hint_loading), text(top, R.id.xlistview_header_hint_textview));
		waitUntil(() -> s.getString(R.string.xlistview_header_hint_normal).equals(text(top, R.id.xlistview_header_hint_textview)));

		// Request code 2 is passed to onActivityResult as the album result. The test then expects
		// a crop intent to have been started for the filter page.
		s.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		IntentForResult crop = shadowOf(s).getNextStartedActivityForResult();
		ImageFilterActivity f = Robolectric.buildActivity(ImageFilterActivity.class, crop.intent).setup().get();
		f.findViewById(R.id.imagefilter_crop_left).performClick();
		f.findViewById(R.id.imagefilter_crop_determine).performClick();
		// The filter writes its output to the path in its result intent. After crop_left the image
		// is expected to be 200 by 300 pixels.
		Bitmap out = BitmapFactory.decodeFile(shadowOf(f).getResultIntent().getStringExtra("path"));
		assertEquals(200, out.getWidth());
		assertEquals(300, out.getHeight());
		shadowOf(s).receiveResult(crop.intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
	}
}
