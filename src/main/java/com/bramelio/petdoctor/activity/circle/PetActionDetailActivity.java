/*
 * Shows one pet-circle activity post with its comments, and lets a signed-in user like it, comment
 * or reply, join it and share it. onCreate builds the views, registers a broadcast receiver for
 * push messages and starts two requests: activity details fill the list header, and pages of
 * replies fill the list below. Every network reply comes back through the shared ResultHandler,
 * where the arg1 request flag picks the branch. pageIndex, maxPage, replyType and readCache are
 * shared between the request methods and that handler. The comment popup, emoji panel and soft
 * keyboard are switched through mHandler messages 1 and 2.
 */
package com.bramelio.petdoctor.activity.circle;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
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
import com.bramelio.petdoctor.activity.mine.MyDataActivity;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.emoji.EmojiParser;
import com.bramelio.petdoctor.emoji.ParseEmojiMsgUtil;
import com.bramelio.petdoctor.emoji.SelectFaceHelper;
import com.bramelio.petdoctor.emoji.SelectFaceHelper.OnFaceOprateListener;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.MsgJsonInfo;
import com.bramelio.petdoctor.http.mode.PicInfo;
import com.bramelio.petdoctor.http.mode.ResActivityInfo;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.http.mode.ResTalkItem;
import com.bramelio.petdoctor.http.mode.TalkInfo;
import com.bramelio.petdoctor.uploadimage.PhotoShowActivity;
import com.bramelio.petdoctor.util.EmojiUtil;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.Rotate3dAnimation;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.util.TimeChoice;
import com.bramelio.petdoctor.util.ViewHolder;
import com.bramelio.petdoctor.view.AnimateFirstDisplayListener;
import com.bramelio.petdoctor.view.CircleImageView;
import com.bramelio.petdoctor.view.CustomDialog;
import com.bramelio.petdoctor.view.SharePopupWindow;
import com.bramelio.petdoctor.view.XListView;
import com.bramelio.petdoctor.view.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 宠物活动详情页
 */
@SuppressWarnings("deprecation")
public class PetActionDetailActivity extends BaseActivity implements
		OnClickListener, IXListViewListener, OnItemClickListener {

	/**
	 * Order matters here: the layout and views must exist before the receiver or the first
	 * requests can deliver results into them. The image options must also be built before
	 * initPetActionDetail uses them. Intent extras give the activity id, whether to open the main
	 * screen on back, and whether the first load may read cached data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pet_action_detail_layout);

		// Two loaders are kept: imageLoader uses a large default image, and avatarLoader serves
		// the publisher's face icon.
		imageLoader = new ImageLoader(this);
		imageLoader.setDefaultImage(R.drawable.defalut_big_img);
		avatarLoader = new ImageLoader(this);
		activityId = getIntent().getStringExtra("id");
		spf = new SettingPreferences();
		startMain = getIntent().getBooleanExtra("startMain", false);
		readCache = getIntent().getBooleanExtra("readCache", false);

		// Post pictures go through the universal image loader with these options: a placeholder
		// while loading, a failure image for empty or failed URIs, RGB_565 bitmaps, and caching in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defalut_big_img)
				.showImageForEmptyUri(R.drawable.default_img_fail)
				.showImageOnFail(R.drawable.default_img_fail)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

		initView();
		receiver = new PetActionReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.bramelio.petdoctor.Pet_Action_Msg");
		// Only broadcasters holding Constants.BROADCAST_PERMISSION reach this receiver; it is
		// unregistered again in onDestroy.
		registerReceiver(receiver, filter, Constants.BROADCAST_PERMISSION, null);
		InitData();
	}

	/**
	 * Also serves as the retry action from the no-network view. When the page is opened from a
	 * message, the message id extra is reported back as read.
	 */
	private void InitData() {
		getActivityInfoRequest(this);
		// The header request passes this activity as context, while this list request passes null.
		// Both go through CacheRequestTask with the current readCache flag.
		this.getPictalkListRequest(null, REFRESH);

		String messageId = getIntent().getStringExtra("message_id");
		if (messageId != null) {
			updateMessageReadRequest(messageId);
		}
	}

	// 填充数据
	final void initPetActionDetail(ResActivityInfo data) {
		titleTx.setText(data.Title);
		nameTx.setText(data.PublishNickName);
		timeTx.setText(data.AddTime);
		// The content passes through EmojiUtil.filterEmoji, then the emoji parser, then
		// ParseEmojiMsgUtil, which turns it into spans sized by mScreenDensity.
		String unicode = EmojiParser.getInstance(this).parseEmoji(
				EmojiUtil.filterEmoji(data.Content));
		SpannableString spannableString = ParseEmojiMsgUtil
				.getExpressionString(this, unicode, mScreenDensity);
		contentTx.setText(spannableString);
		likeTx.setText(data.LikeNum);
		commentsTx.setText(data.CommentNum);
		// A nonzero ActivityType marks a joinable activity: its type and a "#title#" prefix are
		// kept for ReleTopicActivity, and the join button is shown. With zero, type stays 1 and
		// editcontext stays "#".
		if (data.ActivityType != 0) {
			type = data.ActivityType;
			editcontext = "#" + data.Title + "#";
			activity_info_join.setVisibility(View.VISIBLE);
		}
		avatarLoader.DisplayImage(data.UserPhotoURL_FaceIcon, avatarImg);

		// CurUserStatus "0" means this user has not liked yet, so the like button shows and isLike
		// becomes false. Any other value shows the liked button and leaves isLike as it was (true
		// at start), so a later tap only shows a toast.
		if (data.CurUserStatus.equals("0")) {
			btnPraise.setVisibility(View.VISIBLE);
			btnPraiseCancel.setVisibility(View.GONE);
			isLike = false;
		} else {
			btnPraise.setVisibility(View.GONE);
			btnPraiseCancel.setVisibility(View.VISIBLE);
		}
		List<PicInfo> list = null;
		if (data.CirclePic != null) {
			list = data.CirclePic.items;
		}
		// The container is cleared before the early return, so a reload never stacks the pictures
		// twice. With no pictures, the container keeps its previous visibility.
		layout.removeAllViews();
		if (list == null || list.size() <= 0) {
			return;
		}
		// A final copy lets each click listener pass the whole list to the photo viewer.
		final List<PicInfo> imgList = list;
		layout.setVisibility(View.VISIBLE);
		int mulPaddingBottom = (int) getResources().getDimension(
				R.dimen.padding_middle);
		// One inflated item is made per picture, full width with a padding_middle bottom margin.
		// Index i is captured so the viewer opens at the tapped picture; tapping the third image
		// sends id 2.
		for (int i = 0; i < list.size(); i++) {
			final int index = i;
			View view;
			view = LayoutInflater.from(PetActionDetailActivity.this).inflate(
					R.layout.image_content_item, null);
			ImageView img = (ImageView) view.findViewById(R.id.content_image);
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, mulPaddingBottom);
			view.setLayoutParams(params);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
					list.get(i).PhotoURL_Original, img, options, displayListener);
			view.setTag(list.get(i));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 打开相册
					Intent intent = new Intent(PetActionDetailActivity.this,
							PhotoShowActivity.class);
					intent.putExtra("imglist", (Serializable) imgList);
					intent.putExtra("id", index);
					startActivity(intent);
				}
			});
			layout.addView(view);
			layout.invalidate();
		}
	}

	// 初始化视图
	private void initView() {
		setHeadBack(this);

		mListView = (XListView) findViewById(R.id.pet_detail_listview);
		// The details view is added as a non-selectable list header, so it scrolls together with
		// the comments.
		View header = LayoutInflater.from(this).inflate(
				R.layout.pet_action_detail, null);
		mListView.addHeaderView(header, null, false);

		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		allcheck = (RadioButton) findViewById(R.id.all_check);
		onecheck = ((RadioButton) findViewById(R.id.self_check));
		radiogroup.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		// The footer stays hidden and pull-load enabled until the first page reports how many
		// pages exist; the handler then sets both.
		mListView.setFooterViewVisiable(false);
		mListView.setPullLoadEnable(true);
		findViewById(R.id.like_view).setOnClickListener(this);
		findViewById(R.id.comments_view).setOnClickListener(this);
		findViewById(R.id.share_view).setOnClickListener(this);

		titleTx = (TextView) header.findViewById(R.id.activity_info_title);
		nameTx = (TextView) header.findViewById(R.id.activity_info_name);
		timeTx = (TextView) header.findViewById(R.id.activity_info_time);
		contentTx = (TextView) header.findViewById(R.id.activity_info_content);
		layout = (LinearLayout) header.findViewById(R.id.activity_info_images);
		activity_info_join = (Button) header.findViewById(R.id.activity_info_join);
		activity_info_join.setOnClickListener(this);
		commentsTip = (TextView) header.findViewById(R.id.comments_tips);

		// The like and comment counters sit in the bottom bar, outside the header, so they are
		// looked up on the activity root.
		likeTx = (TextView) findViewById(R.id.like_tx);
		commentsTx = (TextView) findViewById(R.id.comments_tx);
		avatarImg = (CircleImageView) header
				.findViewById(R.id.activity_info_avatar);
		avatarImg.setBorderColor(getResources().getColor(R.color.white));
		int w = AppApplication.getInstance().getResources()
				.getDimensionPixelOffset(R.dimen.imageview_border_width);
		avatarImg.setBorderWidth(w);
		avatarImg.setOnClickListener(this);

		listData = new ArrayList<TalkInfo>();
		adapter = new CircleCommentsListAdapter(listData);
		mListView.setAdapter(adapter);

		// Switching tabs resets to page 1 and reloads. replyType becomes "0" for all replies or
		// "1" for the self_check tab, and is sent as ismoderator. The two buttons swap background
		// and text colour.
		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// RadioGroup重写方法
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.all_check) {
							allcheck.setBackgroundResource(R.drawable.select_petall);
							allcheck.setTextColor(Color.parseColor("#ffffff"));
							onecheck.setBackgroundResource(R.drawable.select_no_petone);
							onecheck.setTextColor(Color.parseColor("#318894"));
							pageIndex = 1;
							replyType = "0";
							getPictalkListRequest(PetActionDetailActivity.this,REFRESH);
						} else {
							allcheck.setBackgroundResource(R.drawable.select_no_petall);
							allcheck.setTextColor(Color.parseColor("#318894"));
							onecheck.setBackgroundResource(R.drawable.select_petone);
							onecheck.setTextColor(Color.parseColor("#ffffff"));
							pageIndex = 1;
							replyType = "1";
							getPictalkListRequest(PetActionDetailActivity.this,REFRESH);
						}
					}
				});
		frame_all = (FrameLayout) findViewById(R.id.user_view);
		no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
		button_set = (Button) findViewById(R.id.button_set);
		button_set.setOnClickListener(this);
		hide_view = findViewById(R.id.hide_view);

		// Like-button views: rlPraise holds both buttons and is flipped by the 3D animation, and
		// textView carries the push_priase popup.
		rlPraise = (RelativeLayout) findViewById(R.id.layout);
		btnPraise = (Button) findViewById(R.id.pro_dianzan) ;
		btnPraiseCancel = (Button) findViewById(R.id.pro_dianzan_sel);
		textView = (TextView) findViewById(R.id.tv_one);
		animation = AnimationUtils.loadAnimation(this, R.anim.push_priase);
	}

	private PopupWindow popupWindow;

	/**
	 * Inflates the given layout into a full-width popup anchored at the bottom of parent and
	 * stores it in popupWindow, which talk_send and showCommentsDialog check. A background
	 * drawable together with outside-touchable lets a tap outside dismiss it. ADJUST_RESIZE makes
	 * the popup resize above the soft keyboard.
	 */
	private ViewGroup openPopupwin(int layout, View parent) {
		ViewGroup menuView = (ViewGroup) ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				layout, null, true);
		popupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.update();
		return menuView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.talk_send:
			// Whitespace-only text keeps the popup open and shows a toast. Otherwise the popup is
			// dismissed and nulled, so the next showCommentsDialog builds a fresh one, and the
			// untrimmed text is sent.
			if (pop_text.getText().toString().trim().equals("")) {
				Toast.makeText(PetActionDetailActivity.this, "您没有输入评论内容",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				popupWindow.dismiss();
				popupWindow = null;
				addTalkRequest(pop_text.getText().toString());
			}
			break;
		case R.id.btn_to_face:
			// The helper is created on first use against the current popup's add_tool view.
			// showCommentsDialog nulls it, so each new popup gets its own helper.
			if(mFaceHelper == null){
				mFaceHelper = new SelectFaceHelper(PetActionDetailActivity.this,addFaceToolView);
				mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
			}
			// This toggles between modes. The first tap (isVisbilityFace false) sends message 2,
			// which hides the keyboard and shows the face panel; the next tap sends message 1 to
			// bring the keyboard back. The 10 ms delay hands the work to mHandler.
			if(isVisbilityFace){
				isVisbilityFace = false;
				mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 10);
			}else{
				isVisbilityFace = true;
				mHandler.sendMessageDelayed(mHandler.obtainMessage(2), 10);
			}
			break;
		// Retry from the no-network view: go back to page 1, bypass the cache, and reissue both
		// the header and list requests.
		case R.id.button_set:
			pageIndex = 1;
			readCache = false;
			InitData();
			break;
		case R.id.activity_info_avatar:
			// This needs the header response; a tap before it arrives does nothing.
			if(activityInfo != null){
				Intent it = new Intent(this, MyDataActivity.class);
				it.putExtra("id", activityInfo.data.PublishID);
				startActivity(it);
			}
			break;
		case R.id.activity_info_join:
			//跳转到参加话题页面
			if (spf.getUserId().equals("")) {
				if (customDialog == null) {
					customDialog = new CustomDialog(this);
					customDialog.setCanceledOnTouchOutside(false);
					customDialog.show();
					customDialog.setProgressMsg("登录后才能参加活动哦！");
					customDialog.setButtonOnClickListener(this);
					customDialog.setImgOnClickListener(this);
				} else if (!customDialog.isShowing()) {
					customDialog = null;
					customDialog = new CustomDialog(this);
					customDialog.setCanceledOnTouchOutside(false);
					customDialog.show();
					customDialog.setProgressMsg("登录后才能参加活动哦！");
					customDialog.setButtonOnClickListener(this);
					customDialog.setImgOnClickListener(this);
				}
			} else {
				Intent intent= new Intent(this,ReleTopicActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("activityid", activityId);
				intent.putExtra("context",editcontext);
				startActivity(intent);
			}
			break;
		case R.id.like_view:
			final String userId = spf.getUserId();
			if (userId.equals("")) {
				if (customDialog == null) {
					customDialog = new CustomDialog(this);
					customDialog.setCanceledOnTouchOutside(false);
					customDialog.show();
					customDialog.setProgressMsg("登录后才能点赞哦！");
					customDialog.setButtonOnClickListener(this);
					customDialog.setImgOnClickListener(this);
				} else if (!customDialog.isShowing()) {
					customDialog = null;
					customDialog = new CustomDialog(this);
					customDialog.setCanceledOnTouchOutside(false);
					customDialog.show();
					customDialog.setProgressMsg("登录后才能点赞哦！");
					customDialog.setButtonOnClickListener(this);
					customDialog.setImgOnClickListener(this);
				}
			} else {
				// The like is shown at once: the counter text is parsed and raised by one before
				// the request, so "12" becomes "13". On success the header is reloaded, which
				// resets the count from the server.
				if (!isLike) {
					isLike = true;
					String str = likeTx.getText().toString();
					likeTx.setText(""+(Integer.parseInt(str) + 1));
					addLikeRequest(userId);
					///动画
					textView.setVisibility(View.VISIBLE);
					textView.startAnimation(animation);
					// Hides the "+1" popup after 1000 ms, once the push_priase animation has
					// played.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							textView.setVisibility(View.GONE);
						}
					},1000);

					// First half of a card flip: rlPraise rotates from 0 to 90 degrees about its
					// centre over 500 ms, ending edge-on. TurnToImageView then swaps the buttons
					// and finishes the turn.
					final float centerX = rlPraise.getWidth() / 2.0f;
					final float centerY = rlPraise.getHeight() / 2.0f;
					Rotate3dAnimation rotation =
							new Rotate3dAnimation(0, 90, centerX, centerY,310.0f,true);
					rotation.setDuration(500);
					rotation.setFillAfter(true);
					rotation.setInterpolator(new AccelerateInterpolator());
					rotation.setAnimationListener(new TurnToImageView());
					rlPraise.startAnimation(rotation);
				} else {
					TagUtil.showToast("您已经赞过咯");
				}
			}
			break;
		case R.id.comments_view:
			// An empty parent id makes the comment top-level; a row's reply button sets it to that
			// row's ID instead.
			parentReplyId = "";
			showCommentsDialog("");
			break;
		case R.id.share_view:
			// 打开分享视图
			if(activityInfo != null){
				// The share popup is built once from the title, the first picture's original URL
				// (or "" when there are none) and SharePath. Later taps reuse it.
				if(sharePopup == null){
					String title = activityInfo.data.Title;
					String imgUrl = "";
					if(activityInfo.data.CirclePic != null && activityInfo.data.CirclePic.items != null && activityInfo.data.CirclePic.items.size() > 0){
						imgUrl = activityInfo.data.CirclePic.items.get(0).PhotoURL_Original;
					}
					String shareUrl = activityInfo.data.SharePath;
					
					sharePopup = new SharePopupWindow(this,title,imgUrl,shareUrl);
				}
				
				sharePopup
						.showAtLocation(getWindow().getDecorView(),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				sharePopup.update();
			}
			break;
		// Login dialog button: close the dialog and clear the field, so the next prompt makes a
		// new one, then open the login screen.
		case R.id.dialog_btn:
			customDialog.dismiss();
			customDialog = null;
			// 跳转登录
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.dialog_delete:
			customDialog.dismiss();
			customDialog = null;
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// Pull-to-refresh. It is also used after posting a comment and for a push about this
		// activity. It restarts at page 1 without the cache, and the REFRESH flag makes the
		// handler replace the list.
		pageIndex = 1;
		readCache = false;
		getPictalkListRequest(null, REFRESH);
	}

	// 加载更多下载评论
	@Override
	public void onLoadMore() {
		// pageIndex already points at the next page. With maxPage 3, pages 2 and 3 load, and at
		// pageIndex 4 nothing is requested.
		if (pageIndex <= maxPage) {
			getPictalkListRequest(null, LOAD_MORE);
		}
	}

	// 追加圈子内容回复
	private void addTalkRequest(String content) {
		// The content is URL-encoded. parentReplyId is empty for a top-level comment, or holds the
		// ID of the row being answered.
		String url = "http://203.0.113.10:90/CRC/Index.aspx?method=add_circle_reply&circle="
				+ activityId
				+ "&userid="
				+ new SettingPreferences().getUserId()
				+ "&content="
				+ StringUtils.getURLEncoderString(content)
				+ "&parent=" + parentReplyId;
		// The result returns to handler with arg1 set to ADD_COMMENTS.
		RequstClient.get(url, new HttpResponseHandler(null, handler, ADD_COMMENTS, new ResBase<>()));
	}

	// 增加圈子点赞
	private void addLikeRequest(String userId) {
		String url = "http://203.0.113.10:90/CRC/Index.aspx?method=add_circle_like&circle=" + activityId
				+ "&userid=" + userId;
		RequstClient.get(url, new HttpResponseHandler(null, handler, ADD_LIKE, new ResBase<>()));
	}

	// 获取活动详情
	final void getActivityInfoRequest(Context context) {
		// The current user id is included, so the response's CurUserStatus reflects this user's
		// like.
		String url = "http://203.0.113.10:90/CRC/Index.aspx?method=get_activity_info&activity="
				+ activityId
				+ "&userid=" + new SettingPreferences().getUserId();
		new CacheRequestTask(context, handler, url).startAsyncTask(
				GET_ACTIVITY_INFO, readCache, new ResActivityInfo());
	}

	// 获取评论列表
	private void getPictalkListRequest(Context context, final int flag) {
		// Requests page pageIndex of replies, with replyType choosing between the two tabs. flag
		// comes back as arg1 and decides how the handler merges the page.
		String url = "http://203.0.113.10:90/CRC/Index.aspx?method=get_circle_reply_list"
				+ "&circle="
				+ activityId
				+ "&PageIndex="
				+ pageIndex
				+ "&ismoderator=" + replyType;
		new CacheRequestTask(context, handler, url).startAsyncTask(flag,
				readCache, new ResTalkItem());
	}

	/**
	 * Request flags returned in msg.arg1. The handler treats every value below GET_ACTIVITY_INFO
	 * as a reply-list page, so the three list flags must stay numbered below it.
	 */
	private final static int LOAD_DATA = 0; // 加载数据
	private final static int REFRESH = 1; // 刷新
	private final static int LOAD_MORE = 2; // 加载更多
	private final static int GET_ACTIVITY_INFO = 3; // 获取活动详情
	private static final int ADD_LIKE = 4; // 增加点赞
	private static final int ADD_COMMENTS = 5; // 增加评论

	/**
	 * MESSAGE_READ has no branch in the handler, so its result is dropped.
	 */
	private static final int MESSAGE_READ = 10; // 更新消息已读状态

	private TextView titleTx, nameTx, timeTx, contentTx; // 相关文本：标题、姓名、时间、内容、点赞数、评论数
	private TextView likeTx;
	TextView commentsTx;
	private LinearLayout layout; // 动态图片容器
	private RadioGroup radiogroup;
	RelativeLayout no_wifi;
	FrameLayout frame_all;
	private Button button_set,activity_info_join;
	View hide_view;

	private RadioButton allcheck, onecheck;
	String activityId = "";
	/**
	 * pageIndex is the next page to request: it starts at 1 and rises after each list response.
	 * maxPage is the page count from the last response's count field, or 0 when that field is
	 * absent.
	 */
	int pageIndex = 1; // 当前加载数据的页
	int maxPage = 1; // 最大页

	View addFaceToolView;
	EditText pop_text; // 回复编辑框
	TextView commentsTip;
	Button btn_to_face; // 点击添加表情按键

	XListView mListView;
	CircleCommentsListAdapter adapter; // 评论列表

	/**
	 * "0" for all replies and "1" for the self_check tab; sent as ismoderator.
	 */
	String replyType = "0";
	// 图片首次展示动画监听
	AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
	private CircleImageView avatarImg;
	/**
	 * Starts true, so a like tap only sends a request once initPetActionDetail has seen
	 * CurUserStatus "0".
	 */
	boolean isLike = true;
	List<TalkInfo> listData;
	CustomDialog customDialog = null;
	int type = 1;
	String editcontext = "#";

	private SettingPreferences spf;
	private ImageLoader avatarLoader;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	// 根据是否获得焦点，来选择显示表情布局
	private boolean isVisbilityFace;

	private SelectFaceHelper mFaceHelper; // 表情选择监听

	private Animation animation;
	private TextView textView;
	private RelativeLayout rlPraise;
	private Button btnPraise;
	private Button btnPraiseCancel;

	boolean startMain = false;
	PetActionReceiver receiver = null;
	/**
	 * Overwritten by the intent extra in onCreate. Every refresh path sets it to false, so later
	 * loads skip the cache.
	 */
	boolean readCache = true;
	ResActivityInfo activityInfo = null;
	/**
	 * ID of the reply being answered, or empty for a top-level comment; read by addTalkRequest.
	 */
	String parentReplyId = "";
	
	SharePopupWindow sharePopup = null;

	/**
	 * All network results arrive here, with what set to success or time-out and arg1 set to the
	 * request flag. List pages are merged first; the activity, like and comment flags are handled
	 * after that.
	 */
	ResultHandler handler = new ResultHandler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
				// Flags 0 to 2 all carry a ResTalkItem.
				if (msg.arg1 < GET_ACTIVITY_INFO) {
					ResTalkItem result = (ResTalkItem) msg.obj;
					switch (msg.arg1) {
					case LOAD_DATA:
						if (result.data.items != null) {
							listData.addAll(result.data.items);
							if (result.data.items.size() == 0) {
								commentsTip.setText(getResources().getString(
										R.string.no_user_comments));
							} else {
								commentsTip.setText("最新评论");
							}
						}
						break;
					case REFRESH:
						// REFRESH empties the list before adding, while LOAD_DATA and LOAD_MORE
						// append. Only the first two update the tip: no_user_comments for an empty
						// page, "最新评论" otherwise.
						listData.clear();
						if (result.data.items != null) {
							listData.addAll(result.data.items);
							
							if (result.data.items.size() == 0) {
								commentsTip.setText(getResources().getString(
										R.string.no_user_comments));
							} else {
								commentsTip.setText("最新评论");
							}
						}
						break;
					case LOAD_MORE:
						if (result.data.items != null) {
							listData.addAll(result.data.items);
						}
						break;
					}

					// count is read as the total number of pages, and loading stays on while pages
					// remain. With count "3", after page 1 (pageIndex 1 is not 3) the footer
					// shows; after page 3 (3 equals 3) it hides. A count of 0 means there are no
					// comments and also hides it.
					if (result.data.count != null) {
						int counts = Integer.parseInt(result.data.count);
						if (counts != 0 && counts != pageIndex) { // 0：表示评论内容为空的列表
																	// 当前页没有加载完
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
					// Raised after every page, so pageIndex is one past the page just shown.
					pageIndex++;

					adapter.notifyDataSetChanged(replyType);
					mListView.stopRefresh();
					mListView.stopLoadMore();
				}
				if(msg.arg1 == GET_ACTIVITY_INFO){
					no_wifi.setVisibility(View.GONE);
					hide_view.setVisibility(View.GONE);
					frame_all.setVisibility(View.VISIBLE);
					activityInfo = (ResActivityInfo)msg.obj;
					initPetActionDetail(activityInfo.data);
				} else if(msg.arg1 == ADD_LIKE){
					readCache = false;
					getActivityInfoRequest(null);
				} else if(msg.arg1 == ADD_COMMENTS){
					// After a comment, the list reloads from page 1 and the comments counter rises
					// by one locally, so "4" becomes "5".
					onRefresh();
					final String str = commentsTx.getText().toString();
					commentsTx.setText(""+(Integer.parseInt(str) + 1));
					TagUtil.showToast("评论成功!");
				}
			}else if (msg.what == ResultHandler.RESPONSE_TIME_OUT) {
				// A header time-out swaps in the no-network view with its retry button. A list
				// time-out only stops the refresh and load-more spinners. Like and comment
				// time-outs have no branch.
				if(msg.arg1 == GET_ACTIVITY_INFO){
					no_wifi.setVisibility(View.VISIBLE);
					frame_all.setVisibility(View.GONE);
					hide_view.setVisibility(View.GONE);
				} else if (msg.arg1 < GET_ACTIVITY_INFO) {
					mListView.stopRefresh();
					mListView.stopLoadMore();
				}
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 101 changes the retry button's label.
		if (requestCode == 101) {
			button_set.setText("刷新");
		}
	}

	/**
	 * Opens the comment popup for a signed-in user, or the login prompt otherwise. A non-empty
	 * replyname sets a "回复:" hint naming that user; an empty one uses the default talk_text_string
	 * hint.
	 */
	private void showCommentsDialog(String replyname){
		if (spf.getUserId().equals("")) {
			if (customDialog == null) {
				customDialog = new CustomDialog(this);
				customDialog.setCanceledOnTouchOutside(false);
				customDialog.show();
				customDialog.setProgressMsg("登录后才能回复哦！");
				customDialog.setButtonOnClickListener(this);
				customDialog.setImgOnClickListener(this);
			} else if (!customDialog.isShowing()) {
				customDialog = null;
				customDialog = new CustomDialog(this);
				customDialog.setCanceledOnTouchOutside(false);
				customDialog.show();
				customDialog.setProgressMsg("登录后才能回复哦！");
				customDialog.setButtonOnClickListener(this);
				customDialog.setImgOnClickListener(this);
			}
		} else {
			mFaceHelper = null;
			// A new popup is built when none exists or the previous one was dismissed; pop_text,
			// btn_to_face and addFaceToolView then point at its views. A popup that is still
			// showing is reused as is.
			if (popupWindow == null) {
				ViewGroup menuView = openPopupwin(R.layout.detail_talk,
						getWindow().getDecorView());
				pop_text = (EditText) menuView.findViewById(R.id.talk_text);
				menuView.findViewById(R.id.talk_send).setOnClickListener(this);
				btn_to_face = (Button) menuView
						.findViewById(R.id.btn_to_face);
				btn_to_face.setOnClickListener(this);
				addFaceToolView = menuView.findViewById(R.id.add_tool);
				
			} else if (!popupWindow.isShowing()) {
				ViewGroup menuView = openPopupwin(R.layout.detail_talk,
						getWindow().getDecorView());
				pop_text = (EditText) menuView.findViewById(R.id.talk_text);
				menuView.findViewById(R.id.talk_send).setOnClickListener(this);
				btn_to_face = (Button) menuView
						.findViewById(R.id.btn_to_face);
				btn_to_face.setOnClickListener(this);
				addFaceToolView = menuView.findViewById(R.id.add_tool);
			}
			if (!replyname.equals("")) {
				pop_text.setHint("回复:" + replyname);
			} else {
				pop_text.setHint(R.string.talk_text_string);
			}
			
			//默认打开输入框
			mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 100);
			// Touching the text box switches back to keyboard mode. Returning false lets the
			// EditText still handle the touch itself.
			pop_text.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					isVisbilityFace = false;
					addFaceToolView.setVisibility(View.GONE);
					return false;
				}
			});
			
			pop_text.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// Emoji typed from the system keyboard are filtered out, and the remaining
					// text is re-rendered with the app's own emoji spans. The cursor is then moved
					// to the end, and a toast asks for the app's emoji instead.
					if (EmojiUtil.containsEmoji(pop_text.getText().toString())) {
						String unicode = EmojiParser.getInstance(PetActionDetailActivity.this)
								.parseEmoji(
										EmojiUtil.filterEmoji(pop_text
												.getText().toString()));
						SpannableString spannableString = ParseEmojiMsgUtil
								.getExpressionString(PetActionDetailActivity.this,
										unicode, mScreenDensity);
						pop_text.setText(spannableString);
						pop_text.setSelection(pop_text.getText().length());
						Toast.makeText(PetActionDetailActivity.this, "暂时不支持输入法自带的表情哦！请使用宠大夫专属表情",
								Toast.LENGTH_SHORT).show();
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
	}
	
	/* UI事件监听 */
	OnFaceOprateListener mOnFaceOprateListener = new OnFaceOprateListener() {

		/**
		 * 选择了表情
		 */
		public void onFaceSelected(SpannableString spanEmojiStr) {
			// A selected emoji span is appended at the end of the text, not at the cursor.
			if (spanEmojiStr != null) {
				pop_text.append(spanEmojiStr);
			}
		}

		/**
		 * 点击表情删除键
		 */
		@Override
		public void onFaceDeleted() {
			// Deletes one character before the cursor, or a whole bracketed tag when the cursor is
			// at the end and the text ends with "]". For "hi[smile]" with the cursor at 9, the
			// substring from 8 is "]", so characters 2 to 9 go and "hi" remains. Elsewhere the
			// substring is longer than "]", so one character is removed.
			int selection = pop_text.getSelectionStart();
			String text = pop_text.getText().toString();
			if (selection > 0) {
				String text2 = text.substring(selection - 1);
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("["); 
					int end = selection;
					pop_text.getText().delete(start, end);
					return;
				}
				pop_text.getText().delete(selection - 1, selection);
			}
		}

	};
	
	/**
	 * Overrides dispatchMessage, so each message is handled here directly. Message 1 shows the
	 * keyboard and hides the face panel; message 2 hides the keyboard and shows the panel. The
	 * face button's image shows which mode a tap will bring. Both read pop_text and
	 * addFaceToolView from the latest popup.
	 */
	Handler mHandler = new Handler() {

		public void dispatchMessage(android.os.Message msg) {
			InputMethodManager imm = (InputMethodManager) pop_text
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			if (msg.what == 1) {
				// 显示软键盘
				imm.showSoftInput(pop_text, 0);
				addFaceToolView.setVisibility(View.GONE);
				btn_to_face.setBackgroundResource(R.drawable.keybord_smile);
			} else if (msg.what == 2) {
				// 隐藏软件盘
				imm.hideSoftInputFromWindow(pop_text.getWindowToken(),
						0);
				addFaceToolView.setVisibility(View.VISIBLE);
				btn_to_face.setBackgroundResource(R.drawable.keybord_key);
			}
		}

	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// When the startMain extra was set, the main screen is started after the normal back
		// handling has run.
		if (startMain) {
			Intent i = new Intent(this, MainActivity.class);
			startIntent(i, this);
		}
	}

	/**
	 * Handles a push message: the message is marked read. If it concerns this activity, the reply
	 * list refreshes in place; otherwise a notification is posted that opens a new detail page for
	 * that DataID.
	 */
	class PetActionReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				MsgJsonInfo.CustomContent content =(MsgJsonInfo.CustomContent)intent.getSerializableExtra("data");
				String title = intent.getStringExtra("title");
				String contents = intent.getStringExtra("content");
				
				updateMessageReadRequest(content.ID + "");
				if (activityId.equals(content.DataID+"")) {
					onRefresh();
				} else {
					Intent notificationIntent = new Intent(context, PetActionDetailActivity.class);
					notificationIntent.putExtra("id", content.DataID+"");
					showNotification(context, notificationIntent, title,contents);
				}
			}
		}
	}
	
	// 弹出Notification
	private void showNotification(Context context, Intent notificationIntent, String title, String content) {
		// Uses the older Notification constructor and setLatestEventInfo, with default sound and
		// lights, a blue LED and auto-cancel on tap.
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);

		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "我的通知栏标题";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		// 默认声音 | LED灯光
		notification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		Context contentContext = context;
		CharSequence contentTitle = title;
		CharSequence contentText = content;

		// One random number from 1 to 100 serves as both the PendingIntent request code and the
		// notification id, so separate pushes usually get separate entries. When a number repeats,
		// FLAG_UPDATE_CURRENT refreshes the extras and the new notification replaces the old one.
		int rand = new Random().nextInt(100) + 1;
		PendingIntent contentIntent = PendingIntent.getActivity(context, rand,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(contentContext, contentTitle,
				contentText, contentIntent);
		mNotificationManager.notify(rand, notification);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	// 更新消息已读状态
	private void updateMessageReadRequest(String messageid) {
		// Its MESSAGE_READ result reaches handler, but no branch there uses it.
		String url = "http://203.0.113.10:90/USR/Index.aspx?method=update_messageread&messageid="
				+ messageid;
		RequstClient.get(url, new HttpResponseHandler(null, handler, MESSAGE_READ, new ResBase<>()));
	}

	/**
	 * Adapter over listData, the same list object the handler fills, so notifying after each page
	 * shows the change.
	 */
	class CircleCommentsListAdapter extends BaseAdapter {

		private List<TalkInfo> list;
		private ImageLoader imageLoader;
		private String replyTypes;

		public CircleCommentsListAdapter(List<TalkInfo> list) {
			this.list = list;
			imageLoader = new ImageLoader(PetActionDetailActivity.this);
			imageLoader.setDefaultImage(R.drawable.default_img);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		// 刷新列表并记录回复类型
		public void notifyDataSetChanged(String replyType) {
			// Notifies the list, then stores the reply type passed in by the handler.
			super.notifyDataSetChanged();
			replyTypes = replyType;
		}

		@Override
		public View getView(final int arg0, View arg1, ViewGroup arg2) {
			// Row views are recycled, and each visible field is set again below so a reused row
			// shows the current TalkInfo.
			if (arg1 == null) {
				arg1 = LayoutInflater.from(PetActionDetailActivity.this)
						.inflate(R.layout.picdetail_list_item, arg2, false);
			}
			// An IsModerator value of "1" shows the badge next to the author.
			final TalkInfo info = list.get(arg0);
			//是否显示
			 ImageView isSender = ViewHolder.get(arg1, R.id.isSender); if
			 (info.IsModerator != null && info.IsModerator.equals("1")) {
			 isSender.setVisibility(View.VISIBLE); } else {
			 isSender.setVisibility(View.GONE); }
			 //头像
			final CircleImageView imageView = ViewHolder.get(arg1,
					R.id.users_icon); imageView.setBorderColor(getResources()
					.getColor(R.color.white));
			 //边框
			 int w = AppApplication.getInstance().getResources().
					getDimensionPixelOffset(R.dimen.imageview_border_width); imageView.setBorderWidth(w);
			//评论
			TextView reply = ViewHolder.get(arg1, R.id.reply_btn);
			// Replying from a row makes the new comment a child of that row and puts the author's
			// nickname in the hint.
			reply.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					parentReplyId = info.ID;
					showCommentsDialog(info.PublishNickName);
				}
			});
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent it = new Intent(PetActionDetailActivity.this, MyDataActivity.class);
					it.putExtra("id", info.PublishID);
					startActivity(it);
				}
			});
			TextView answer = ViewHolder.get(arg1, R.id.answer_user);
			// A ParentID of "0" or "" marks a top-level comment: it gets no "回复 name:" label and a
			// visible reply button. Nested replies show the label, and their button becomes
			// INVISIBLE so it still keeps its space.
			if (info.ParentID.equals("0") || info.ParentID.equals("")) {
				answer.setVisibility(View.GONE);
			} else {
				answer.setVisibility(View.VISIBLE);
				answer.setText("回复 " + info.ReplyNickName + ":");
			}

			if (info.ParentID.equals("0") || info.ParentID.equals("")) {
				reply.setVisibility(View.VISIBLE);
			} else {
				reply.setVisibility(View.INVISIBLE);
			}

			TextView name = ViewHolder.get(arg1, R.id.users_name);
			TextView talk_time = ViewHolder.get(arg1, R.id.talk_time);
			TextView talk_context = ViewHolder.get(arg1, R.id.talk_context);
			imageLoader.DisplayImage(info.UserPhotoURL_FaceIcon, imageView);
			name.setText(info.PublishNickName);
			// Slashes become dashes so the server time fits this pattern. The single-letter minute
			// and second fields also accept unpadded values. If parsing fails, the time view is
			// left as it was.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:m:s");
			Date date;
			try {
				date = sdf.parse(info.AddTime.replace("/", "-"));
				talk_time.setText(TimeChoice.Timeformat(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Unlike the header, reply content goes to the emoji parser without filterEmoji.
			String unicode = EmojiParser.getInstance(PetActionDetailActivity.this)
					.parseEmoji(info.Content);
			SpannableString spannableString = ParseEmojiMsgUtil
					.getExpressionString(PetActionDetailActivity.this, unicode,
							mScreenDensity);
			talk_context.setText(spannableString);

			return arg1;
		}

	}
	
	/**
	 * Second half of the like flip. When the 0 to 90 degree turn ends, the liked button replaces
	 * the like button and rlPraise turns from 270 to 360 degrees. This finishes the flip with the
	 * new button facing forward.
	 */
	class TurnToImageView implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			final float centerX = rlPraise.getWidth() / 2.0f;
			final float centerY = rlPraise.getHeight() / 2.0f;
			btnPraise.setVisibility(View.GONE);
			btnPraiseCancel.setVisibility(View.VISIBLE);
			Rotate3dAnimation rotation =
					new Rotate3dAnimation(270, 360, centerX, centerY,310.0f,false);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rlPraise.startAnimation(rotation);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

	}

	@Override
	protected void onResume() {
		// Reports page resume and pause to the statistics service.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void addActivity() {
		// Registers this activity with the application instance.
		AppApplication.getInstance().addActivity(this);
	}
}
