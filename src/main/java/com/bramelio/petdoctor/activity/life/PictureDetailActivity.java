/*
 * Shows one pet photo post with its picture, author, caption, like and comment counts, a row of
 * liker avatars and a paged comment list, and lets a logged-in user like, unlike, comment on or
 * share it. onCreate fires separate GET requests for the details, the first comment page and the
 * liker list. Every response returns to the single ResultHandler, which tells them apart by the
 * arg1 code given to HttpResponseHandler: 0–2 for comment pages, 3 for details, 4 for likers, 5
 * for like, 6 for unlike and 7 for a comment. State such as pageIndex, maxPage and IfPraise is
 * read by the click handlers but changed by those responses, so paging and liking depend on
 * earlier responses having arrived. A broadcast receiver lives from onCreate to onDestroy and
 * either refreshes the comments or posts a notification.
 */
package com.bramelio.petdoctor.activity.life;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.Constants;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.LoginActivity;
import com.bramelio.petdoctor.activity.MainActivity;
import com.bramelio.petdoctor.activity.adapter.PicDetailListAdapter;
import com.bramelio.petdoctor.activity.circle.PetActionDetailActivity;
import com.bramelio.petdoctor.activity.mine.MyDataActivity;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.emoji.EmojiParser;
import com.bramelio.petdoctor.emoji.ParseEmojiMsgUtil;
import com.bramelio.petdoctor.emoji.SelectFaceHelper;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.DiscussInfo;
import com.bramelio.petdoctor.http.mode.MsgJsonInfo;
import com.bramelio.petdoctor.http.mode.PicturePraiseListInfo;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.http.mode.ResPictureDetails;
import com.bramelio.petdoctor.http.mode.ResPraiseItem;
import com.bramelio.petdoctor.http.mode.ResTalkItem;
import com.bramelio.petdoctor.http.mode.TalkInfo;
import com.bramelio.petdoctor.util.EmojiUtil;
import com.bramelio.petdoctor.util.Environments;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.Rotate3dAnimation;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.view.AnimateFirstDisplayListener;
import com.bramelio.petdoctor.view.CircleDoubleImageView;
import com.bramelio.petdoctor.view.CircleImageView;
import com.bramelio.petdoctor.view.CustomDialog;
import com.bramelio.petdoctor.view.ProgressWheel;
import com.bramelio.petdoctor.view.SharePopupWindow;
import com.bramelio.petdoctor.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Acts as the click listener for the header buttons, the comment popup and the login dialog, and
 * as the XListView listener that drives pull-to-refresh and load-more.
 */
public class PictureDetailActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener ,AdapterView.OnItemClickListener{
	/**
	 * These three codes double as arg1 values for comment-page responses. The other request codes
	 * are LOAD_DATA plus 3 to 10, so these must stay below 3 for the handler's arg1 < 3 test to
	 * pick them out.
	 */
	private static final int LOAD_DATA = 0;
	private static final int REFRESH = 1;
	private static final int LOAD_MORE = 2;
	private XListView mListView;
	private ImageView imgshow;
	private CircleDoubleImageView user_img;
	private TextView showhead_title, praise_head_time, picture_head_praise,
			picture_head_comunit, headname, picture_praise_text;
	private LayoutInflater mInflater;
	private int width;
	private RadioGroup picGroup;
	private View pageHeader;
	private PopupWindow popupWindow;
	private boolean isVisbilityFace;
	private EditText pop_text;
	private Button btn_to_face, button_set;
	private View addFaceToolView, hide_view;
	private RelativeLayout no_wifi;
	private int avatarsPerRow, panding;
	private PicDetailListAdapter adapter;
	private List<TalkInfo> listData;
	/**
	 * Replaced in onCreate by the "id" extra. It goes into every request URL and is compared with
	 * the DataID of incoming push messages.
	 */
	private String id = "0";
	private ImageLoader imageLoader;
	private String userID;
	/**
	 * pageIndex is the next comment page to request and rises by one after each successful page.
	 * maxPage is the page count last reported by the server.
	 */
	private int pageIndex = 1, maxPage = 1;
	private LinearLayout picture_head_praseline, picture_head_commitline;
	/**
	 * Like state: "-2" until the details response arrives, "-1" when the current user has not
	 * liked the post, otherwise the praise id that the cancel request sends back.
	 */
	private String IfPraise = "-2";
	private SettingPreferences spf;
	private SharePopupWindow sharePopup = null;
	private RelativeLayout rlPraise;
	private CustomDialog customDialog = null;
	/**
	 * When true, onBackPressed opens MainActivity after this screen closes.
	 */
	private boolean startMain = false;
	private PetShowReceiver receiver = null;
	/**
	 * The last details payload. Sharing stays disabled until it is set.
	 */
	private ResPictureDetails resInfo = null;
	private ResultHandler handler = new ResultHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Comment-page responses (LOAD_DATA, REFRESH, LOAD_MORE) all parse as ResTalkItem and
			// share the paging bookkeeping below.
			if (msg.what == ResultHandler.RESPONSE_SUCCESS
					&& msg.arg1 < 3) {
				ResTalkItem result = ((ResTalkItem) msg.obj);
				switch (msg.arg1) {

				case LOAD_DATA:
					listData.addAll(result.data.items);
					break;

				// Refresh replaces the list, while first load and load-more append to it.
				case REFRESH:
					listData.clear();
					listData.addAll(result.data.items);
					break;

				case LOAD_MORE:
					listData.addAll(result.data.items);
					break;

				default:
					break;
				}

				// Example: count "3" with pageIndex 1 enables the footer and sets maxPage to 3.
				// When count equals the page just loaded, or is "0", loading more is switched off.
				if (result.data.count != null) {
					int counts = Integer.parseInt(result.data.count);
					if (counts != 0 && counts != pageIndex) {
						mListView.setPullLoadEnable(true);
						mListView.setFooterViewVisiable(true);
					} else {
						mListView.setPullLoadEnable(false);
						mListView.setFooterViewVisiable(false);

					}
					maxPage = counts;
				} else {
					mListView.setFooterViewVisiable(false);
					maxPage = 0;

				}
				// Incremented even when no count came back. onLoadMore then finds pageIndex above
				// maxPage 0 and sends nothing.
				pageIndex++;

				adapter.notifyDataSetChanged();
				mListView.stopRefresh();
				mListView.stopLoadMore();
			} else if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 == LOAD_DATA + 4) {
				ResPraiseItem res = (ResPraiseItem) msg.obj;
				ownPicture(res.data.items);
			} else if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 == LOAD_DATA + 3) {
				// A successful details load hides the no-network panel and the placeholder view
				// left over from a timeout.
				no_wifi.setVisibility(View.GONE);
				hide_view.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				ResPictureDetails res = (ResPictureDetails) msg.obj;
				resInfo = res.data;
				userID = res.data.UserID;
				// Slashes become dashes and the first five characters are cut off, so "YYYY/MM/DD
				// hh:mm" shows as "MM-DD hh:mm". A string shorter than five characters would throw
				// here.
				praise_head_time.setText(res.data.UploadTime.replace("/",
						"-").substring(5, res.data.UploadTime.length()));
				imageLoader.DisplayImage(res.data.PhotoURL_FaceIcon,
						user_img);
				setProcessImage(imgshow, res.data.PicURL_Original);
				picture_head_praise.setText(res.data.PicPraiseCount);
				picture_head_comunit.setText(res.data.PicCommentCount);
				headname.setText(res.data.NickName);
				// Emoji in the caption are filtered, then parsed into a SpannableString that draws
				// the app's own face images scaled by screen density.
				String unicode = EmojiParser.getInstance(PictureDetailActivity.this).parseEmoji(EmojiUtil.filterEmoji(res.data.PicTitle));
				SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(PictureDetailActivity.this, unicode, mScreenDensity);

				showhead_title.setText(spannableString);
				// Any value other than "-1" means this user already liked the post, so the label
				// switches to the liked text.
				IfPraise = res.data.PraiseID;
				if (!IfPraise.equals("-1")) {
					picture_praise_text.setText("已赞");
				}
				// The liker and comment lines are only ever shown here, never hidden, so a count
				// later falling to zero leaves them visible.
				if (!res.data.PicPraiseCount.equals("0"))
					picture_head_praseline.setVisibility(View.VISIBLE);
				if (!res.data.PicCommentCount.equals("0"))
					picture_head_commitline.setVisibility(View.VISIBLE);
			} else if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 == LOAD_DATA + 5) {
				// Like succeeded. The returned PraiseID is kept so a later tap can cancel it. The
				// count is taken from the displayed text plus one, so "4" becomes "5", which
				// requires that text to be numeric.
				ResPictureDetails res = (ResPictureDetails) msg.obj;
				IfPraise = res.data.PraiseID;
				picture_praise_text.setText("已赞");
				int count = Integer.parseInt(picture_head_praise.getText()
						.toString()) + 1;
				picture_head_praise.setText(count + "");
				if (!picture_head_praseline.isShown()) {
					picture_head_praseline.setVisibility(View.VISIBLE);
				}
				// Reloads the avatar row so it includes the new liker, then plays the +1 flip
				// animation.
				getPicturePraiseRequest(id);
				isPraise(true);
			} else if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 == LOAD_DATA + 6) {
				// Unlike succeeded: back to the not-liked state. For example, a displayed count of
				// "5" becomes "4".
				IfPraise = "-1";
				picture_praise_text.setText("赞");
				int count = Integer.parseInt(picture_head_praise.getText()
						.toString()) - 1;
				picture_head_praise.setText(count + "");
				getPicturePraiseRequest(id);
				isPraise(false);
			} else if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 == LOAD_DATA + 7) {
				// Acts only when the comment count text is non-empty. After a confirmed post it
				// bumps the count and reloads page 1, so the new comment appears.
				String string = picture_head_comunit.getText().toString();
				if (!string.equals("")) {
					Toast.makeText(PictureDetailActivity.this, "评论成功", Toast.LENGTH_SHORT)
							.show();
					int count = Integer.parseInt(string) + 1;
					picture_head_comunit.setText(count + "");
					if (!picture_head_commitline.isShown())
						picture_head_commitline
								.setVisibility(View.VISIBLE);
					pageIndex = 1;
					getPictalkListRequest(REFRESH);
				}
			} else if (msg.what == ResultHandler.RESPONSE_FAIL && msg.arg1 == REFRESH) {
				Toast.makeText(getApplicationContext(), "没有评论", Toast.LENGTH_SHORT).show();
				listData.clear();
				adapter.notifyDataSetChanged();
				mListView.setFooterViewVisiable(false);
				mListView.stopRefresh();
			} else if (msg.what == ResultHandler.RESPONSE_TIME_OUT
					&& msg.arg1 == 3) {
				no_wifi.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				hide_view.setVisibility(View.GONE);
			} else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == REFRESH) {
				mListView.stopRefresh();
			} else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == LOAD_MORE) {
				mListView.stopLoadMore();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_detail_layout);
		width = this.mScreenWidth;
			// This loader fills the author and liker avatars. The large picture goes through
			// Universal Image Loader in setProcessImage instead.
			imageLoader = new ImageLoader(this);
			imageLoader.setDefaultImage(R.drawable.default_img);
			spf = new SettingPreferences();

			id = getIntent().getStringExtra("id");
			startMain = getIntent().getBooleanExtra("startMain", false);
			receiver = new PetShowReceiver();
			IntentFilter filter = new IntentFilter("com.bramelio.petdoctor.Pet_Action_Msg");
			// Only broadcasts from senders holding Constants.BROADCAST_PERMISSION reach the
			// receiver. onDestroy unregisters it.
			registerReceiver(receiver, filter, Constants.BROADCAST_PERMISSION, null);
			initView();
			// The three requests run independently, so their responses can reach the handler in
			// any order.
			getPictureDetailRequest(id);
			getPictalkListRequest(LOAD_DATA);
			getPicturePraiseRequest(id);
			
			// When opened from a message, that message is marked as read on the server.
			String messageId = getIntent().getStringExtra("message_id");
			if(messageId != null){
				updateMessageReadRequest(messageId);
			}

	}

	private void initView() {
		setHeadBack(this);
		setHeadTitle("我型我秀");
		mListView = (XListView) findViewById(R.id.discuss_listview);
		// The header holds the picture and post info and scrolls with the comments. It is added
		// non-selectable and before setAdapter, which older ListView versions require.
		pageHeader = LayoutInflater.from(this).inflate(
				R.layout.picture_detail, null);
		mListView.addHeaderView(pageHeader, null, false);
		imgshow = (ImageView) pageHeader.findViewById(R.id.detail_img);

		user_img = (CircleDoubleImageView) pageHeader
				.findViewById(R.id.user_img);
		user_img.setBorderColor(getResources().getColor(R.color.white));
		user_img.setLinerColor(getResources().getColor(R.color.backgrey));
		int w = AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
		// The outer border is drawn at twice the base dimension, with the inner line at the base
		// width.
		user_img.setBorderWidth(w * 2);
		user_img.setLigntrWidth(w);
		
		user_img.setOnClickListener(this);

		picture_head_praseline = (LinearLayout) pageHeader
				.findViewById(R.id.picture_head_praseline);
		picture_head_commitline = (LinearLayout) pageHeader
				.findViewById(R.id.picture_head_commitline);
		showhead_title = (TextView) pageHeader.findViewById(R.id.showhead_title);
		praise_head_time = (TextView) pageHeader.findViewById(R.id.praise_head_time);
		picture_head_praise = (TextView) pageHeader.findViewById(R.id.picture_head_praise);
		picture_head_comunit = (TextView) pageHeader.findViewById(R.id.picture_head_comunit);
		picture_praise_text = (TextView) pageHeader.findViewById(R.id.picture_praise_text);
		picGroup = (RadioGroup) pageHeader.findViewById(R.id.pic_content);
		// Makes the picture a square as wide as the screen.
		imgshow.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
		headname = (TextView) pageHeader.findViewById(R.id.showhead_name);
		pageHeader.findViewById(R.id.picture_praise).setOnClickListener(this);
		pageHeader.findViewById(R.id.picture_talk).setOnClickListener(this);
		pageHeader.findViewById(R.id.picture_share).setOnClickListener(this);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		// Load-more is allowed, but the footer stays hidden until the first comment-page response
		// decides from its count.
		mListView.setPullLoadEnable(true);
		mListView.setFooterViewVisiable(false);
		listData = new ArrayList<TalkInfo>();
		adapter = new PicDetailListAdapter(this, listData, mScreenDensity);
		mListView.setAdapter(adapter);
		// Example: if dip2px(20) is 60 and dip2px(44) is 132 on a 1080-pixel screen, (1080 - 60) /
		// 132 = 7 avatars per row. The padding is then (1080 - 924) / 14 = 11 pixels on each side
		// of every avatar.
		avatarsPerRow = (mScreenWidth - Environments.dip2px(20))
				/ Environments.dip2px(44);
		panding = (mScreenWidth - Environments.dip2px(44) * avatarsPerRow)
				/ (avatarsPerRow * 2);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		findViewById(R.id.head_back).setOnClickListener(this);
		no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
		button_set = (Button) findViewById(R.id.button_set);
		button_set.setOnClickListener(this);
		hide_view = findViewById(R.id.hide_view);
		// Views for the like animation: the flipping container, the liked and not-liked buttons,
		// and the floating +1/-1 text.
		rlPraise = (RelativeLayout) findViewById(R.id.layout);
		btnPraise = (Button) findViewById(R.id.pro_dianzan);
		btnPraiseCancel = (Button) findViewById(R.id.pro_dianzan_sel);
		textView = (TextView) findViewById(R.id.tv_one);
		animation = AnimationUtils.loadAnimation(this, R.anim.push_priase);
	}

	/**
	 * Clears and rebuilds the avatar row on each call, showing at most avatarsPerRow likers in
	 * list order. For example, 10 likers with 7 per row shows the first 7. Each avatar opens that
	 * user's profile.
	 */
	public void ownPicture(List<PicturePraiseListInfo> list) {
		picGroup.removeAllViews();
		int size;
		if (list.size() <= avatarsPerRow) {
			size = list.size();
		} else {
			size = avatarsPerRow;
		}
		int w = AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
		for (int num = 0; num < size; num++) {
			// Copied into a final local so each click listener keeps its own user id.
			final String getid = list.get(num).CreateUserID;
			LinearLayout liner = (LinearLayout) mInflater.inflate(
					R.layout.praise_group_item, null);
			liner.setPadding(panding, 0, panding, 0);
			CircleImageView img = (CircleImageView) liner
					.findViewById(R.id.user_img);
			img.setBorderColor(getResources().getColor(R.color.white));
			img.setBorderWidth(w);
			imageLoader.DisplayImage(list.get(num).PhotoURL_FaceIcon, img);
			liner.setGravity(Gravity.CENTER_VERTICAL);
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PictureDetailActivity.this, MyDataActivity.class);
					intent.putExtra("id", getid);
					startActivity(intent);
				}
			});
			picGroup.addView(liner);
		}
	}

	/**
	 * Builds a new focusable popup at the bottom of the given view on every call. The empty
	 * BitmapDrawable background lets outside touches dismiss it, and ADJUST_RESIZE keeps it above
	 * the soft keyboard.
	 */
	public ViewGroup openPopupwin(int layout, View v) {
		ViewGroup menuView = null;
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		menuView = (ViewGroup) inflater.inflate(layout, null);
		popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.update();
		return menuView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			// RESULT_OK tells the caller to treat this screen as finished normally.
			this.setResult(RESULT_OK);
			finish();
			break;
		case R.id.talk_send:
			// The text is URL-encoded only to test for emptiness. The raw text is what goes to
			// getTalkRequest, which encodes it again itself.
			String themeStr = StringUtils.getURLEncoderString(pop_text.getText()
					.toString());
			if (themeStr.trim().equals("")) {
				Toast.makeText(this, "您没有输入评论内容或者您输入的字符无法识别", Toast.LENGTH_SHORT).show();
			} else {
				// Clearing the reference makes the next comment tap build a fresh popup.
				popupWindow.dismiss();
				popupWindow = null;
				getTalkRequest(pop_text.getText().toString(), id);
			}
			break;
		case R.id.btn_to_face:
			// Created lazily and bound to the face panel of the current popup. picture_talk resets
			// it, so a new popup gets a new helper.
			if (mFaceHelper == null) {
				mFaceHelper = new SelectFaceHelper(this, addFaceToolView);
				mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
			}
			// message 1 shows the keyboard, message 2 shows the face panel
			if (isVisbilityFace) {
				isVisbilityFace = false;
				mHandler.sendMessageDelayed(mHandler
						.obtainMessage(1), 10);
			} else {
				isVisbilityFace = true;
				mHandler.sendMessageDelayed(mHandler
						.obtainMessage(2), 10);
			}
			break;
		case R.id.user_img:
			Intent intent = new Intent(this, MyDataActivity.class);
			intent.putExtra("id", userID);
			startActivity(intent);
			break;
		case R.id.button_set:
			// Retry after a timeout requests only the details. The comment list is reloaded by
			// pulling to refresh.
			pageIndex = 1;
			getPictureDetailRequest(id);
			break;
		case R.id.picture_praise:
			// Guests get a login prompt. A new dialog is made only when none exists or the old one
			// is no longer showing, so repeated taps do not stack dialogs.
			if (spf.getUserId().equals("")) {
				if(customDialog == null){
				customDialog = new CustomDialog(this);
				customDialog.setCanceledOnTouchOutside(false);
				customDialog.show();
				customDialog.setProgressMsg("登录后才能点赞哦！");
				customDialog.setButtonOnClickListener(this);
				customDialog.setImgOnClickListener(this);
				}else if(!customDialog.isShowing()){
					customDialog = null;
					customDialog = new CustomDialog(this);
					customDialog.setCanceledOnTouchOutside(false);
					customDialog.show();
					customDialog.setProgressMsg("登录后才能晒点赞哦！");
					customDialog.setButtonOnClickListener(this);
					customDialog.setImgOnClickListener(this);
				}
			}else{
			// "-2" means the details never loaded, so the like state is unknown and nothing is
			// sent.
			if (IfPraise.equals("-2")) {
				Toast.makeText(PictureDetailActivity.this, "网络故障，请刷新重试！", Toast.LENGTH_SHORT)
						.show();
			} else if (IfPraise.equals("-1")) {
				PraiseRequest(id);
			} else {
				CalsePraiseRequest(id);
			}
			}
			break;
		case R.id.picture_talk:
			if (spf.getUserId().equals("")) {
				if(customDialog == null){
					customDialog = new CustomDialog(this);
					customDialog.setCanceledOnTouchOutside(false);
					customDialog.show();
					customDialog.setProgressMsg("登录后才能评价哦！");
					customDialog.setButtonOnClickListener(this);
					customDialog.setImgOnClickListener(this);
				}else if(!customDialog.isShowing()){
					customDialog = null;
					customDialog = new CustomDialog(this);
					customDialog.setCanceledOnTouchOutside(false);
					customDialog.show();
					customDialog.setProgressMsg("登录后才能评价哦！");
					customDialog.setButtonOnClickListener(this);
					customDialog.setImgOnClickListener(this);
				}
			}else{
			// Reset because addFaceToolView is about to point into a different popup.
			mFaceHelper = null;
			ViewGroup menuView = null;
			// An already showing popup is reused. Otherwise a new one is inflated and its views
			// rebound.
			if (popupWindow == null) {
				menuView = openPopupwin(R.layout.detail_talk, getWindow()
						.getDecorView());
				pop_text = (EditText) menuView.findViewById(R.id.talk_text);
				menuView.findViewById(R.id.talk_send).setOnClickListener(this);
				btn_to_face = (Button) menuView.findViewById(R.id.btn_to_face);
				btn_to_face.setOnClickListener(this);
				addFaceToolView = menuView.findViewById(R.id.add_tool);
			} else if (!popupWindow.isShowing()) {
				menuView = openPopupwin(R.layout.detail_talk, getWindow()
						.getDecorView());
				pop_text = (EditText) menuView.findViewById(R.id.talk_text);
				menuView.findViewById(R.id.talk_send).setOnClickListener(this);
				btn_to_face = (Button) menuView.findViewById(R.id.btn_to_face);
				btn_to_face.setOnClickListener(this);
				addFaceToolView = menuView.findViewById(R.id.add_tool);

			}
			// The keyboard is requested after a short delay so the popup window is attached before
			// showSoftInput runs.
			mHandler.sendMessageDelayed(mHandler
					.obtainMessage(1), 100);
			// Touching the text field switches from the face panel back to the keyboard. Returning
			// false lets the field handle the touch normally.
			pop_text.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					isVisbilityFace = false;
					addFaceToolView.setVisibility(View.GONE);
					return false;
				}
			});
			pop_text.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Input containing system emoji is rewritten through the same filter-and-parse
					// path as the caption, and a toast points the user to the app's own faces.
					if(EmojiUtil.containsEmoji(pop_text.getText().toString())){
						String unicode = EmojiParser.getInstance(PictureDetailActivity.this).parseEmoji(EmojiUtil.filterEmoji(pop_text.getText().toString()));
						SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(PictureDetailActivity.this, unicode, mScreenDensity);

						pop_text.setText(spannableString);
						// Setting text moves the cursor to the start, so it is moved back to the
						// end.
						pop_text.setSelection(pop_text.getText().length());
						Toast.makeText(PictureDetailActivity.this, "暂时不支持输入法自带的表情哦！请使用宠大夫专属表情", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			}
			break;
		case R.id.picture_share:
			// Sharing waits for the details response. The share popup is built once from the first
			// details and reused.
			if(resInfo != null){
				if(sharePopup == null){
					String title = "下载宠大夫，参与更多宠物秀";
					String imgUrl = resInfo.PicURL_Original;
					String shareUrl = resInfo.SharePath;
					sharePopup = new SharePopupWindow(PictureDetailActivity.this, title,  imgUrl,  shareUrl);
				}				
				sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				sharePopup.update();
			}
			break;
		// Login dialog buttons: the main button goes to the login screen, the close icon only
		// dismisses the dialog.
		case R.id.dialog_btn:	
			customDialog.dismiss();
			customDialog = null;
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.dialog_delete:
			customDialog.dismiss();
			customDialog = null;
			break;
		default:
			break;
		}
	}

	private Animation animation;
	private Button btnPraise;
	private Button btnPraiseCancel;
	private TextView textView;
	private SelectFaceHelper mFaceHelper;
	/**
	 * Inserts the chosen face span into the comment field, and deletes either a whole bracketed
	 * face code or one character on backspace.
	 */
	SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
		@Override
		public void onFaceSelected(SpannableString spanEmojiStr) {
			if (spanEmojiStr != null) {
				pop_text.append(spanEmojiStr);
			}
		}

		@Override
		public void onFaceDeleted() {
			// Example: in "ab[smile]" with the cursor at 9, the character before it is "]".
			// lastIndexOf("[", 9) gives 2, so characters 2 to 9 are removed and "ab" remains.
			int selection = pop_text.getSelectionStart();
			String text = pop_text.getText().toString();
			if (selection > 0) {
				String text2 = text.substring(selection - 1, selection);
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("[", selection);
					int end = selection;
					pop_text.getText().delete(start, end);
					return;
				}
				pop_text.getText().delete(selection - 1, selection);
			}
		}
	};
	/**
	 * Switches the comment popup between keyboard and face panel. It reads pop_text, so messages
	 * must only be sent after a popup has been built.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			InputMethodManager inputManager = (InputMethodManager) pop_text
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			if (msg.what == 1) {
				inputManager.showSoftInput(pop_text, 0);
				addFaceToolView.setVisibility(View.GONE);
				btn_to_face.setBackgroundResource(R.drawable.keybord_smile);
			} else if (msg.what == 2) {
				inputManager.hideSoftInputFromWindow(
						pop_text.getWindowToken(), 0);
				addFaceToolView.setVisibility(View.VISIBLE);
				btn_to_face.setBackgroundResource(R.drawable.keybord_key);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onRefresh() {
		// Restarts paging at page 1. The handler's REFRESH branch then replaces the list.
		pageIndex = 1;
		getPictalkListRequest(REFRESH);
	}

	@Override
	public void onLoadMore() {
		// Example: after pages 1 and 2 of 3 have loaded, pageIndex is 3 and the third page is
		// requested. Once pageIndex is 4, nothing is sent.
		if (pageIndex <= maxPage) {
			getPictalkListRequest(LOAD_MORE);
		}
	}

	public List<DiscussInfo> getListData() {
		List<DiscussInfo> list = new ArrayList<DiscussInfo>();
		for (int i = 0; i < 10; i++) {
			DiscussInfo info = new DiscussInfo();
			info.PhotoURL_FaceIcon = "http://t10.baidu.com/it/u=2663583027,919822164&fm=56";
			info.NickName = "可爱猫";
			list.add(info);
		}

		return list;
	}

	private void getTalkRequest(String comment, String id) {
		// The comment is URL-encoded before being joined into the query string. Success returns
		// with code 7.
		comment = StringUtils.getURLEncoderString(comment);
		String url = "http://203.0.113.10:90/LMU/Index.aspx?method=insert_petpiccomment&petpicid=" + id
				+ "&userid=" + spf.getUserId()
				+ "&comment=" + comment;
		RequstClient.get(url, new HttpResponseHandler(this, handler,
				LOAD_DATA + 7, new ResBase<String>()));
	}

	private void CalsePraiseRequest(String id) {
		// Sends the stored praise id back. onClick only calls this when IfPraise is neither "-1"
		// nor "-2".
		String url = "http://203.0.113.10:90/LMU/Index.aspx?method=cancel_petpicpraise&petpicid=" + id
				+ "&praiseid=" + IfPraise;
		RequstClient.get(url, new HttpResponseHandler(this, handler,
				LOAD_DATA + 6, new ResBase<String>()));
	}

	private void PraiseRequest(String id) {
		String url = "http://203.0.113.10:90/LMU/Index.aspx?method=insert_petpicpraise&petpicid=" + id
				+ "&userid=" + spf.getUserId();
		// The reply is parsed as ResPictureDetails because the handler reads data.PraiseID from
		// it.
		RequstClient.get(url, new HttpResponseHandler(this, handler,
				LOAD_DATA + 5, new ResPictureDetails()));
	}

	private void getPicturePraiseRequest(String id) {
		String url = "http://203.0.113.10:90/LMU/Index.aspx?method=get_petpicpraise_list&petpicid=" + id;
		RequstClient.get(url, new HttpResponseHandler(null, handler,
				LOAD_DATA + 4, new ResPraiseItem()));
	}

	private void getPictureDetailRequest(String id) {
		String url = "http://203.0.113.10:90/LMU/Index.aspx?method=get_petpicshow_info";
		// Guests are sent as user id "0". The PraiseID in the reply depends on the user sent.
		if (spf.getUserId().equals("")) {
			url += "&petpicid=" + id + "&userid=" + "0";
		} else {
			url += "&petpicid=" + id + "&userid="
					+ spf.getUserId();
		}
		RequstClient.get(url, new HttpResponseHandler(this, handler,
				LOAD_DATA + 3, new ResPictureDetails()));
	}

	private void getPictalkListRequest(int falg) {
		// Requests the page at the current pageIndex. Callers set it to 1 before a refresh, and
		// the flag becomes arg1 so the handler knows whether to append or replace.
		String url = "http://203.0.113.10:90/LMU/Index.aspx?method=get_petpiccomment_list&petpicid=" + id
				+ "&PageIndex=" + pageIndex;
		RequstClient.get(url, new HttpResponseHandler(null, handler, falg,
				new ResTalkItem()));
	}
	
	@Override  
    public void onBackPressed()  
    {  
        super.onBackPressed();  
        // super finishes this screen first, then MainActivity is started when the screen was
        // opened with startMain.
        if(startMain){
        	Intent intent = new Intent(this,MainActivity.class);
			startIntent(intent,this);
        }
    }  
	
	   /**
	    * Posts a status-bar notification with default sound and lights, a blue LED, and
	    * auto-cancel on tap. The tap opens notificationIntent.
	    */
	   private   void showNotification (Context context ,Intent notificationIntent,String title,String content) {  
	        String ns  = Context . NOTIFICATION_SERVICE ;  
	        NotificationManager  mNotificationManager  = (NotificationManager ) context . getSystemService (ns);  
	        int  icon  = R . drawable .ic_launcher;         // 通知图标  
	        CharSequence  tickerText  = "我的通知栏标题" ;  // 状态栏显示的通知文本提示  
	        long  when  = System . currentTimeMillis ();         // 通知产生的时间，会在通知信息里显示  
	        Notification  notification  = new  Notification (icon ,tickerText ,when );  

	        //默认声音和LED灯
	        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
	        notification.ledARGB = Color.BLUE;
	        notification.ledOnMS =5000; //闪光时间，毫秒

	        //设置通知为点击后自动消失
	        notification.flags |= Notification.FLAG_AUTO_CANCEL;  

	        CharSequence  contentTitle  = title;         // 通知栏标题  
	        CharSequence  contentText  = content ;       // 通知栏内容  
	        // A random value from 1 to 100 serves as both the PendingIntent request code and the
	        // notification id, so notifications usually stack. When two draws collide, the later
	        // one replaces the earlier.
	        int  number = new  Random () .nextInt ( 100 ) +  1 ;
	        // FLAG_UPDATE_CURRENT makes a PendingIntent with the same request code carry the
	        // newest extras.
	        PendingIntent  contentIntent  = PendingIntent . getActivity (context , number ,notificationIntent , PendingIntent . FLAG_UPDATE_CURRENT );  
	        notification . setLatestEventInfo (context ,contentTitle ,contentText ,contentIntent );  

	        mNotificationManager. notify (number , notification); // 把Notification传递给NotificationManager 
	   }  
	   
	    /**
	     * Receives push messages. A message about the post on screen refreshes its comments, and
	     * any other message becomes a notification that opens PetActionDetailActivity.
	     */
	    class PetShowReceiver extends BroadcastReceiver {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
        	if(intent != null){
        		MsgJsonInfo.CustomContent content = (MsgJsonInfo.CustomContent)intent.getSerializableExtra("data");
        		String title = intent.getStringExtra("title");
        		String contents = intent.getStringExtra("content");
        		// Each received message is marked as read, whichever branch follows.
        		updateMessageReadRequest(content.ID+"");
        		if(id.equals(content.DataID+"")){
        			onRefresh();
        		}else{
        			Intent i = new Intent(context, PetActionDetailActivity.class);
        			i.putExtra("id", content.DataID+"");
        			showNotification(context, i, title, contents);
        		}
        	}
            
        }  
    }  
	private void updateMessageReadRequest(String messageid){
		// The reply comes back with code 10, which none of the handler's branches act on.
		String url = "http://203.0.113.10:90/USR/Index.aspx?method=update_messageread&messageid=" + messageid;
		RequstClient.get(url, new HttpResponseHandler(null, handler,
				LOAD_DATA + 10, new ResBase<String>()));
	}
	
	@Override  
    protected void onDestroy()  
    {  
        if(receiver!=null)  
        {  
            // Matches the registration in onCreate, so the receiver does not outlive the activity.
            this.unregisterReceiver(receiver);  
        }
        super.onDestroy();  
    }  
	
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data)  
    {  
        super.onActivityResult(requestCode, resultCode, data);  
        // Request code 101 only relabels the retry button.
        if(requestCode == 101){
        	button_set.setText("刷新");
        }
    }  
    @Override
		protected void onResume() {
			 // Reports page start and end to the statistics service alongside the normal lifecycle
			 // calls.
			 StatService.onResume(this);
			 super.onResume();
		}
	 	@Override
		protected void onPause() {
			 StatService.onPause(this);
			 super.onPause();
		}
	/**
	 * Loads the full picture with memory and disk caching, RGB_565 bitmaps and EXIF rotation, and
	 * drives the progress wheel from download progress.
	 */
	private void setProcessImage(ImageView imageView, String imageUrl) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img) 
				.showImageForEmptyUri(R.drawable.default_img_fail) 
				.showImageOnFail(R.drawable.default_img_fail) 
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565) 
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		// 进度圆圈
		final ProgressWheel spinner = (ProgressWheel) findViewById(R.id.progressWheel);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, imageView, options,
				new AnimateFirstDisplayListener(),
				new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
						// Example: 512 of 2048 bytes gives 0.25, formatted as ".25" and parsed
						// back. Locale.US keeps the decimal point parseable whatever the device
						// locale.
						double d = (double) current / (double) total;
						DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
						String per = df.format(d);
						double p = Double.parseDouble(per);
						// Two-decimal rounding hides the wheel once progress reaches 0.995 or
						// more.
						if (p >= 1)
							spinner.setVisibility(View.GONE);
						else {
							// The percent is shown as text, and the wheel gets that percent scaled
							// to 360, so 25 becomes 90.
							int ph = (int) (100 * p);
							spinner.setText(ph + "%");
							spinner.setProgress((int) (ph * 3.6f));
							spinner.setVisibility(View.VISIBLE);
						}
					}
				});
	}
	@Override
	protected void addActivity() {
		AppApplication.getInstance().addActivity(this);
	}
	/**
	 * Flashes "+1" or "-1" for one second, then flips the like button: this turn goes from 0 to 90
	 * degrees, and TurnToImageView swaps the buttons and finishes the turn.
	 */
	private void isPraise(boolean isPraise){
		textView.setVisibility(View.VISIBLE);
		if(isPraise){
			textView.setText("+1");
		}else{
			textView.setText("-1");
		}		
		textView.startAnimation(animation);
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				textView.setVisibility(View.GONE);
			}
		}, 1000);
		
		// The container's centre is the rotation pivot. It is read at call time because the layout
		// size is only known after drawing.
		final float centerX = rlPraise.getWidth() / 2.0f;
		final float centerY = rlPraise.getHeight() / 2.0f;
		// Rotates to edge-on, and fillAfter holds it there so the button swap in onAnimationEnd is
		// not seen.
		Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, centerX,
				centerY, 310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new TurnToImageView());
		rlPraise.startAnimation(rotation);
		
		
	}
	/**
	 * Second half of the flip: once the container is edge-on, it shows the button that matches
	 * IfPraise and turns from 270 to 360 degrees back to face the user.
	 */
	class TurnToImageView implements Animation.AnimationListener
    {

        @Override
        public void onAnimationStart(Animation animation)
        {
			}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			final float centerX = rlPraise.getWidth() / 2.0f;
			final float centerY = rlPraise.getHeight() / 2.0f;
			 
			// IfPraise is already set from the answer: "-1" means not liked.
			btnPraise.setVisibility(IfPraise.equals("-1") ? View.VISIBLE : View.GONE);
			btnPraiseCancel.setVisibility(IfPraise.equals("-1") ? View.GONE : View.VISIBLE);
 
			// Starting at 270 rather than 90 makes the second half continue in the same direction
			// as the first.
			Rotate3dAnimation rotation = new Rotate3dAnimation(270, 360, centerX,
					centerY, 310.0f, false);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rlPraise.startAnimation(rotation);
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
	}
}
