/*
 * Tests the circle tab against the test backend. The tab's fragment is hosted in a plain
 * FragmentActivity, each started intent is followed into its screen, and lists are read as text.
 * The row helpers flatten a row's visible TextViews into "text|" segments and skip adapter entries
 * with a null item, such as headers and footers. The tests cover the feed and banner, post details
 * with comments, likes and replies, activities, the classroom, circles with paging and retry,
 * publishing a topic with an album photo, and sharing.
 */
package com.bramelio.petdoctor.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.bramelio.petdoctor.AppTestBase;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.RecommendFragment;
import com.bramelio.petdoctor.activity.circle.CricleTopicActivity;
import com.bramelio.petdoctor.activity.circle.PetActionActivity;
import com.bramelio.petdoctor.activity.circle.PetActionDetailActivity;
import com.bramelio.petdoctor.activity.circle.PetClassActivity;
import com.bramelio.petdoctor.activity.circle.PetClassDetailActivity;
import com.bramelio.petdoctor.activity.circle.ReleTopicActivity;
import com.bramelio.petdoctor.activity.circle.ReleTopicChoiceActivity;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.mode.PicInfo;
import com.bramelio.petdoctor.uploadimage.PhotoActivity;
import com.bramelio.petdoctor.uploadimage.PicDetailActivity;

import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** D1-D6: the circle tab. */
public class CircleTest extends AppTestBase {

	/** The circle tab as MainActivity hosts it. */
	private static FragmentActivity tab() throws Exception {
		// The fragment is added under the same tag MainActivity uses. Pending transactions are
		// executed so the fragment's views exist before the feed is looked up.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecommendFragment(), "circle").commit();
		host.getSupportFragmentManager().executePendingTransactions();
		final ListView feed = (ListView) host.findViewById(R.id.recommend_listview);
		// The adapter count includes header and footer views, so more than 3 means the first page
		// of posts has arrived.
		waitUntil(() -> feed.getAdapter().getCount() > 3);
		return host;
	}

	private static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The next activity is built from the captured intent so its extras, such as ids, reach
		// it.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The position of the first data row that shows the text, or -1. */
	private static int row(ListView list, String text) {
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) != null && viewText(rows.getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** What the list's data rows show, one line a row. */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) != null) {
				sb.append(viewText(rows.getView(i, null, list))).append("\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Any TextView, Button included, yields its text plus "|". Groups recurse only into VISIBLE
	 * children, so GONE and INVISIBLE parts drop out, and other leaf views yield "".
	 */
	private static String viewText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View c = ((ViewGroup) v).getChildAt(i);
			if (c.getVisibility() == View.VISIBLE) {
				sb.append(viewText(c));
			}
		}
		return sb.toString();
	}

	/** The message of the prompt dialog on top. */
	private static String prompt() {
		// Throws NullPointerException if no dialog has been shown.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_context)).getText().toString();
	}

	private static View popup(int id) {
		// Returns null if the latest popup does not contain the id.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void feedBannerAndAPostWithItsComments() throws Exception {
		FragmentActivity host = tab();
		final ListView feed = (ListView) host.findViewById(R.id.recommend_listview);
		// The post sits at position 2, counting the headers. The other post is not on the first
		// page yet, so -1.
		assertEquals(2, row(feed, "猫咪挠沙发怎么办"));
		assertEquals(-1, row(feed, "我家旺财会握手了"));
		// The banner URLs must be saved in preferences before its first page is clicked; that
		// page's intent carries id "1".
		waitUntil(() -> new SettingPreferences().getScroolBanner().contains("banner.png"));
		ViewGroup banner = (ViewGroup) host.findViewById(R.id.item_home_picture_pager);
		banner.getChildAt(0).performClick();
		assertEquals("1", shadowOf(host).getNextStartedActivity().getStringExtra("id"));

		ListAdapter rows = feed.getAdapter();
		// The last adapter position is the footer. Clicking it loads the next page, which contains
		// the post opened next.
		rows.getView(rows.getCount() - 1, null, feed).performClick();
		waitUntil(() -> row(feed, "我家旺财会握手了") > 0);
		feed.performItemClick(null, row(feed, "我家旺财会握手了"), 0);
		final PetActionDetailActivity post = open(host, PetActionDetailActivity.class);
		final ListView comments = (ListView) post.findViewById(R.id.pet_detail_listview);
		waitUntil(() -> row(comments, "谢谢夸奖") > 0);
		assertEquals("我家旺财会握手了", text(post, R.id.activity_info_title));
		assertEquals("3", text(post, R.id.like_tx));
		// The reply shows its author prefix and its text in separate views, hence "回复 花花:|谢谢夸奖".
		// The list text is the assertion message.
		assertTrue(rows(comments), rows(comments).contains("好厉害！") && rows(comments).contains("回复 花花:|谢谢夸奖"));
		// The self_check filter must drop the plain comment and keep the reply.
		post.findViewById(R.id.self_check).performClick();
		waitUntil(() -> row(comments, "好厉害！") < 0);
		assertTrue(row(comments, "谢谢夸奖") > 0);
	}

	@Test
	public void feedWithoutBannersShowsItsFirstPage() throws Exception {
		// With no banners the pager stays empty, but the first post stays at the same position.
		server.withdrawBanners();
		FragmentActivity host = tab();
		ViewPager banner = (ViewPager) host.findViewById(R.id.item_home_picture_pager);
		waitUntil(() -> banner.getAdapter().getCount() == 0);
		assertEquals(2, row((ListView) host.findViewById(R.id.recommend_listview), "猫咪挠沙发怎么办"));
	}

	@Test
	public void tapOnTheFeedsRefreshHeaderOpensNothing() throws Exception {
		FragmentActivity host = tab();
		ListView feed = (ListView) host.findViewById(R.id.recommend_listview);
		// The list is measured and laid out at 480x800 so touch coordinates map to children. It is
		// laid out again after the pull because the header's height changed.
		feed.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		feed.layout(0, 0, 480, 800);
		pullDown(feed);
		feed.layout(0, 0, 480, 800);
		// A down and an up at y=5, 50 ms apart, form a tap on the refresh header. Idling one
		// second lets any click run, and no activity may start.
		feed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
		feed.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(null, shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void joiningAnActivityAddsAParticipant() throws Exception {
		FragmentActivity host = tab();
		host.findViewById(R.id.pet_action_line).performClick();
		PetActionActivity actions = open(host, PetActionActivity.class);
		final ListView list = (ListView) actions.findViewById(R.id.petaction_listview);
		waitUntil(() -> row(list, "晒出你家狗狗的睡姿") > 0);
		// Each activity row reads title, author and participant count.
		assertEquals("猫咪萌照大赛|花花|1|\n晒出你家狗狗的睡姿|小明|1|\n", rows(list));
		list.performItemClick(null, row(list, "晒出你家狗狗的睡姿"), 0);
		final PetActionDetailActivity post = open(actions, PetActionDetailActivity.class);
		waitUntil(() -> post.findViewById(R.id.activity_info_join).getVisibility() == View.VISIBLE);
		post.findViewById(R.id.activity_info_join).performClick();
		// Joining while logged out only prompts. The prompt is closed with its close button before
		// logging in.
		assertEquals("登录后才能参加活动哦！", prompt());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete).performClick();

		loginAsSeedUser();
		// The first image view is kept so the wait can tell when the like has made the image strip
		// rebuild, which shows the post has reloaded with the user logged in.
		final ViewGroup images = (ViewGroup) post.findViewById(R.id.activity_info_images);
		final View shown = images.getChildAt(0);
		post.findViewById(R.id.like_view).performClick();
		waitUntil(() -> images.getChildAt(0) != shown);
		post.findViewById(R.id.activity_info_join).performClick();
		ReleTopicActivity edit = open(post, ReleTopicActivity.class);
		type(edit, R.id.update_edit_text, "旺财也睡得四脚朝天");
		type(edit, R.id.update_edit_context, "呼噜声很大");
		edit.findViewById(R.id.topic_release).performClick();
		waitForToast("发布成功,请在汪星人栏目里查看新话题哦!");
		final ListView circle = (ListView) open(edit, CricleTopicActivity.class).findViewById(R.id.cricle_topic_listview);
		// A topic published from an activity shows in the circle with the activity's name between
		// # signs in front of its title.
		waitUntil(() -> rows(circle).contains("\n#晒出你家狗狗的睡姿#旺财也睡得四脚朝天|"));
		// After the pull, the click at position 0 lands on the refresh header. The activity's
		// participant count must then read 2 instead of 1.
		pullDown(list);
		list.performItemClick(null, 0, 0);
		waitUntil(() -> rows(list).contains("晒出你家狗狗的睡姿|小明|2|"));
	}

	@Test
	public void classroomArticleShowsItsHtmlBody() throws Exception {
		FragmentActivity host = tab();
		host.findViewById(R.id.pet_classroom).performClick();
		PetClassActivity classes = open(host, PetClassActivity.class);
		final ListView list = (ListView) classes.findViewById(R.id.pet_listview);
		waitUntil(() -> row(list, "狗狗洗澡的正确方法") > 0);
		// Classroom rows read title and a number. The first two rows are fixed before the article
		// is opened.
		assertTrue(rows(list).startsWith("夏季防中暑指南|95|\n幼犬疫苗时间表|310|\n"));
		list.performItemClick(null, row(list, "狗狗洗澡的正确方法"), 0);
		final PetClassDetailActivity article = open(classes, PetClassDetailActivity.class);
		// The classroom list is refreshed while the article is open; the row for the opened
		// article must then read 231.
		pullDown(list);
		list.performItemClick(null, 0, 0);
		waitUntil(() -> rows(list).contains("狗狗洗澡的正确方法|231|"));
		waitUntil(() -> text(article, R.id.recommend_info_content).contains("吹干"));
		assertEquals("狗狗洗澡的正确方法", text(article, R.id.recommend_info_title));
		assertEquals("发布时间: 2024-03-01 09:00:00", text(article, R.id.class_send_time));
		// The body is built from HTML, so the image becomes an ImageSpan and the link a URLSpan
		// with its address.
		Spanned body = (Spanned) ((TextView) article.findViewById(R.id.recommend_info_content)).getText();
		assertEquals(1, body.getSpans(0, body.length(), ImageSpan.class).length);
		assertEquals("http://www.example.com/care", body.getSpans(0, body.length(), URLSpan.class)[0].getURL());
		article.findViewById(R.id.pet_detail_save).performClick();
		assertEquals("登录后才能收藏文章哦。", prompt());
	}

	@Test
	public void dogCircleWithPinnedPostsAndItsTabs() throws Exception {
		FragmentActivity host = tab();
		host.findViewById(R.id.pet_dog).performClick();
		final CricleTopicActivity circle = open(host, CricleTopicActivity.class);
		final ListView list = (ListView) circle.findViewById(R.id.cricle_topic_listview);
		// The list and the member count load separately, so the wait needs both.
		waitUntil(() -> row(list, "推荐一款好用的牵引绳") > 0 && "11".equals(text(circle, R.id.top_cricle_num)));
		assertEquals("狗狗圈", text(circle, R.id.top_cricle_title));
		// Two pinned posts are listed above the topics, and the first topic in the main list is
		// the same post.
		assertEquals("狗狗夏天防暑小妙招|\n我家旺财会握手了|\n", rows((ListView) circle.findViewById(R.id.topic_item_listview)));
		assertTrue(rows(list).startsWith("狗狗夏天防暑小妙招|"));
		circle.findViewById(R.id.new_check).performClick();
		waitUntil(() -> rows(list).startsWith("狗狗晕车怎么办|"));
		circle.findViewById(R.id.self_check).performClick();
		// String.split drops the trailing empty string, so "a|\nb|\nc|\n" counts as 3 rows.
		waitUntil(() -> rows(list).split("\n").length == 3);
		assertTrue(rows(list).startsWith("泰迪美容心得|"));
		pullDown(list);
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, row(list, "推荐一款好用的牵引绳"), 0);
		// Position 0 comes after a pull, as in the activity test. The click on the topic must then
		// start a screen with id "6".
		assertEquals("6", shadowOf(circle).getNextStartedActivity().getStringExtra("id"));
		circle.findViewById(R.id.send_topic).performClick();
		assertEquals("登录后才能发布自己的话题哦！", prompt());
	}

	@Test
	public void circleThatCannotLoadOffersARetry() throws Exception {
		FragmentActivity host = tab();
		// The server goes away after the tab has loaded, so only the circle's own load fails.
		// retryOnceBack brings it back through the no-network view, which must then be hidden.
		serverAway();
		host.findViewById(R.id.pet_dog).performClick();
		final CricleTopicActivity circle = open(host, CricleTopicActivity.class);
		retryOnceBack(circle);
		final ListView list = (ListView) circle.findViewById(R.id.cricle_topic_listview);
		waitUntil(() -> row(list, "推荐一款好用的牵引绳") > 0 && circle.findViewById(R.id.include_no_wifi).getVisibility() == View.GONE);

		serverAway();
		host.findViewById(R.id.pet_action_line).performClick();
		final PetActionActivity actions = open(host, PetActionActivity.class);
		retryOnceBack(actions);
		final ListView activities = (ListView) actions.findViewById(R.id.petaction_listview);
		waitUntil(() -> row(activities, "晒出你家狗狗的睡姿") > 0);
		assertEquals(View.GONE, actions.findViewById(R.id.include_no_wifi).getVisibility());
	}

	@Test
	public void dogCircleLoadsItsSecondPageAfterANewIntentAndAFailedTry() throws Exception {
		FragmentActivity host = tab();
		host.findViewById(R.id.pet_dog).performClick();
		// The controller is kept so that a second intent can be delivered to the same activity
		// later.
		ActivityController<CricleTopicActivity> opened = Robolectric.buildActivity(CricleTopicActivity.class,
				shadowOf(host).getNextStartedActivity()).setup();
		final CricleTopicActivity circle = opened.get();
		final ListView list = (ListView) circle.findViewById(R.id.cricle_topic_listview);
		circle.findViewById(R.id.new_check).performClick();
		waitUntil(() -> rows(list).startsWith("狗狗晕车怎么办|"));
		// The new intent must reset the order changed by new_check and reload the first page of 10
		// rows.
		opened.newIntent(new Intent(circle, CricleTopicActivity.class));
		waitUntil(() -> rows(list).startsWith("狗狗夏天防暑小妙招|") && rows(list).split("\n").length == 10);
		// The footer view is kept so the same footer can be clicked for both tries.
		View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		serverAway();
		more.performClick();
		// The failed page load must show the footer hint and the network toast. The retry after
		// serverBack must then add the eleventh row while keeping the order.
		waitUntil(() -> more.findViewById(R.id.xlistview_footer_hint_textview).getVisibility() == View.VISIBLE
				&& "亲爱的，网络开小差咯~~休息一下再回来吧".equals(ShadowToast.getTextOfLatestToast()));
		serverBack();
		more.performClick();
		waitUntil(() -> rows(list).split("\n").length == 11);
		assertTrue(rows(list).startsWith("狗狗夏天防暑小妙招|"));
	}

	@Test
	public void topicWithAPhotoFromTheAlbumShowsInItsCircle() throws Exception {
		// The photo goes into MediaStore under DCIM/Camera/ before the app starts, so the album
		// picker lists it. Its 64x48 size is checked after upload.
		ContentValues photo = new ContentValues();
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, "mimi.jpg");
		photo.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		OutputStream out = media.openOutputStream(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo));
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		loginAsSeedUser();
		FragmentActivity host = tab();
		host.findViewById(R.id.pet_report).performClick();
		ReleTopicChoiceActivity choice = open(host, ReleTopicChoiceActivity.class);
		choice.findViewById(R.id.topic_choice_cat).performClick();
		ActivityController<ReleTopicActivity> editor = Robolectric.buildActivity(ReleTopicActivity.class,
				shadowOf(choice).getNextStartedActivity()).setup();
		final ReleTopicActivity edit = editor.get();
		type(edit, R.id.update_edit_context, "给它买了三个猫抓板");
		edit.findViewById(R.id.topic_release).performClick();
		// Publishing without a title only shows a toast.
		assertEquals("请添加标题信息", ShadowToast.getTextOfLatestToast());

		final GridView grid = (GridView) edit.findViewById(R.id.myScrollgridview);
		grid.performItemClick(null, 0, 0);
		// Position 0 of the grid opens a popup; idling one second lets it show before the album
		// option is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		popup(R.id.proint_album).performClick();
		// The editor is paused and stopped while the picker covers it, then restarted and resumed,
		// so its lifecycle callbacks can take up the selection.
		editor.pause().stop();
		PicDetailActivity picker = open(edit, PicDetailActivity.class);
		((GridView) picker.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		((GridView) picker.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		picker.findViewById(R.id.bt).performClick();
		editor.restart().resume();
		// The grid then holds two cells, and a tap on position 0 opens PhotoActivity.
		waitUntil(() -> grid.getAdapter().getCount() == 2);
		grid.performItemClick(null, 0, 0);
		assertEquals(PhotoActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

		type(edit, R.id.update_edit_text, "咪咪的新猫抓板");
		edit.findViewById(R.id.topic_release).performClick();
		waitForToast("发布成功,请在喵星人栏目里查看新话题哦!");
		final CricleTopicActivity circle = open(edit, CricleTopicActivity.class);
		final ListView list = (ListView) circle.findViewById(R.id.cricle_topic_listview);
		waitUntil(() -> row(list, "咪咪的新猫抓板") > 0);
		list.performItemClick(null, row(list, "咪咪的新猫抓板"), 0);
		final PetActionDetailActivity post = open(circle, PetActionDetailActivity.class);
		final ViewGroup images = (ViewGroup) post.findViewById(R.id.activity_info_images);
		waitUntil(() -> images.getChildCount() == 1);
		// The first image's tag carries the uploaded photo's original URL. Decoding it at 64x48
		// shows the stored file keeps the album photo's size.
		String url = ((PicInfo) images.getChildAt(0).getTag()).PhotoURL_Original;
		Bitmap stored = BitmapFactory.decodeStream(new URL(url).openStream());
		assertEquals(64, stored.getWidth());
		assertEquals(48, stored.getHeight());
	}

	@Test
	public void likeCommentAndReplyOnAPost() throws Exception {
		loginAsSeedUser();
		FragmentActivity host = tab();
		final ListView feed = (ListView) host.findViewById(R.id.recommend_listview);
		feed.performItemClick(null, row(feed, "狗狗晕车怎么办"), 0);
		final PetActionDetailActivity post = open(host, PetActionDetailActivity.class);
		waitUntil(() -> "狗狗晕车怎么办".equals(text(post, R.id.activity_info_title)));
		// The like count goes from 0 to 1. A second like only shows a toast and leaves it at 1.
		assertEquals("0", text(post, R.id.like_tx));
		post.findViewById(R.id.like_view).performClick();
		waitUntil(() -> post.findViewById(R.id.pro_dianzan_sel).getVisibility() == View.VISIBLE);
		post.findViewById(R.id.like_view).performClick();
		assertEquals("您已经赞过咯", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(post, R.id.like_tx));

		post.findViewById(R.id.comments_view).performClick();
		// Sending an empty comment only shows a toast.
		popup(R.id.talk_send).performClick();
		assertEquals("您没有输入评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) popup(R.id.talk_text)).setText("开窗通风会好些");
		popup(R.id.talk_send).performClick();
		waitForToast("评论成功!");
		final ListView comments = (ListView) post.findViewById(R.id.pet_detail_listview);
		waitUntil(() -> row(comments, "开窗通风会好些") > 0);
		// The comment count reads 1 after the comment and 2 after the reply.
		assertEquals("1", text(post, R.id.comments_tx));

		comments.getAdapter().getView(row(comments, "开窗通风会好些"), null, comments).findViewById(R.id.reply_btn).performClick();
		// The reply button sets the input hint to the author of the comment being answered.
		assertEquals("回复:小明", ((EditText) popup(R.id.talk_text)).getHint().toString());
		((EditText) popup(R.id.talk_text)).setText("下次试试");
		popup(R.id.talk_send).performClick();
		waitUntil(() -> rows(comments).contains("回复 小明:|下次试试|"));
		assertEquals("2", text(post, R.id.comments_tx));
		// After the feed is pulled, its row shows the new counts as the last two fields, 1 and 2.
		pullDown(feed);
		waitUntil(() -> rows(feed).contains("狗狗晕车怎么办|花花|2024-04-13|1|2|"));
	}

	@Test
	public void sharingAPostHandsOnItsTitleAndLink() throws Exception {
		FragmentActivity host = tab();
		ListView feed = (ListView) host.findViewById(R.id.recommend_listview);
		feed.performItemClick(null, row(feed, "猫咪挠沙发怎么办"), 0);
		final PetActionDetailActivity post = open(host, PetActionDetailActivity.class);
		waitUntil(() -> "猫咪挠沙发怎么办".equals(text(post, R.id.activity_info_title)));
		post.findViewById(R.id.share_view).performClick();
		popup(R.id.share_weixin).performClick();
		// The WeChat share reports failure, but the content passed to the share shim is still
		// recorded. The link points at get_activity_info for activity 19.
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		assertEquals("猫咪挠沙发怎么办", FrontiaSocialShare.lastContent.content);
		assertEquals(server.url() + "/CRC/Index.aspx?method=get_activity_info&activity=19", FrontiaSocialShare.lastContent.linkUrl);

		post.findViewById(R.id.share_view).performClick();
		popup(R.id.share_sina).performClick();
		// The Weibo share opens its own dialog with a prefixed text. The typed words are put in
		// front of that text in the shared content.
		Dialog weibo = ShadowDialog.getLatestDialog();
		assertEquals("宠大夫客户端分享:猫咪挠沙发怎么办", ((TextView) weibo.findViewById(R.id.dlg_text)).getText().toString());
		((EditText) weibo.findViewById(R.id.dlg_edit)).setText("太实用了");
		weibo.findViewById(R.id.dlg_add).performClick();
		assertEquals("太实用了//来自<宠大夫>客户端:猫咪挠沙发怎么办", FrontiaSocialShare.lastContent.content);
		assertEquals(FrontiaAuthorization.MediaType.SINAWEIBO.toString(), FrontiaSocialShare.lastMediaType);
	}
}
