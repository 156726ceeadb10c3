/*
 * Shows one doctor's profile. It loads the details by doctor id through a cached request and, when
 * a user id is stored, also asks whether the doctor is already followed. Every network reply comes
 * back to the single ResultHandler, which uses msg.arg1 to decide whether to fill the views or
 * change the follow label. Following, booking and direct messages require login, and booking also
 * requires a bound mobile; otherwise a CustomDialog appears whose button opens login or profile
 * editing, chosen by typeDialog. Fields such as dataInfo, mLat/mLon and commentCount are set only
 * when the details reply arrives, so clicks that read them depend on it.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.LoginActivity;
import com.bramelio.petdoctor.activity.mine.ModifyInfoActivity;
import com.bramelio.petdoctor.db.DBPreferences;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.HttpUrl;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.GpointInfo;
import com.bramelio.petdoctor.http.mode.PicInfo;
import com.bramelio.petdoctor.http.mode.ResAddCollection;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.http.mode.ResDoctorDetails;
import com.bramelio.petdoctor.uploadimage.PhotoShowActivity;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.view.CircleDoubleImageView;
import com.bramelio.petdoctor.view.CustomDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 医生详情
 */
public class DoctorDetailsActivity extends BaseActivity implements OnClickListener {
	private static final String DIRECT_MSG_LOGIN = "登录后才能私信医生哦！";
	private static final String BOOKISLOGIN = "登录后才能预约医生哦！";
	private static final String BOOKISMOBILE = "绑定手机后才能预约！";
	// 关注
	private static final String COMMENTISLOGIN = "登录后才能关注医生哦！";
	// 还没有评论
	private static final String COMMENT = "还没人评论过哦！";

	private static final String HASSCHEDULE_TOAST = "医生去打酱油了，换一个试试吧！";
	// 添加关注
	private static final int ADDCOLLECTION = 0;
	// 是否被收藏
	private static final int ISCOLLECTION = 1;
	// 删除关注
	private static final int DELCOLLECTION = 2;
	// 医生详情
	private static final int DOCTORDEDIALS = 3;
	// 是否有排班计划
	private static final int HASSCHEDULE = 4;

	private RelativeLayout no_wifi;
	private Button button_set;
	private CircleDoubleImageView iconView;
	private TextView doctorName;
	private TextView doctorStation;
	private TextView goodAT;
	private TextView details;
	private TextView detailsAll;
	private TextView address;
	private RatingBar bar;
	private ImageLoader loader;
	private String DoctorName;
	private TextView comments;
	private double mLat;
	private double mLon;
	private ImageView imageView_top, imageView_bottom;
	private RelativeLayout relative_top, relative_bottom;
	/**
	 * Id of the follow record, set by the add and status replies and sent back by
	 * delCollectionRequest when unfollowing.
	 */
	String collectionId;
	private String commentCount;
	private DBPreferences dbs;
	TextView textView_collection;

	/**
	 * Null until the details reply arrives; it is then passed as the "data" extra to booking and
	 * direct messaging.
	 */
	ResDoctorDetails dataInfo = null;
	String doctorId = "";
	View view;
	ScrollView doctor_scroll;
	String doctorUrl = null;
	/**
	 * Read from preferences in getRequest, onActivityResult and the booking click; the follow
	 * click uses this stored value without reading preferences again.
	 */
	String userid = ""; // 用户ID
	SettingPreferences preferences = null;
	private CustomDialog customDialog;
	private String mobile;
	/**
	 * Passed to CacheRequestTask so the details request may be answered from cache.
	 */
	boolean readCache = true;
	private String hasSchedule;
	// 该字段用来判断dialog显示什么，默认为type
	// 如果为type则未登陆
	// 如果为mobile 则未绑定手机
	String typeDialog = "type";

	ResultHandler handler = new ResultHandler() {
		// Only successful replies are dispatched by type; of the failures, only a timed-out
		// details request changes the screen.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 96: 请求成功
			if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
				// arg1 carries the request-type code the request was started with.
				switch (msg.arg1) {
				case ADDCOLLECTION:
					ResAddCollection rac = (ResAddCollection) msg.obj;
					collectionId = rac.data.id;
					isCollection("已关注", "1");
					TagUtil.showToast("关注成功");
					break;
				case ISCOLLECTION:
					ResAddCollection racs = (ResAddCollection) msg.obj;
					collectionId = racs.data.id;
					// The status reply's message text decides the label: the not-collected text
					// sets "关注" with tag "0", anything else sets "已关注" with tag "1".
					if (racs.msg.equals("未收藏")) {
						isCollection("关注", "0");
					} else {
						isCollection("已关注", "1");
					}
					break;
				case DELCOLLECTION:
					TagUtil.showToast("取消关注");
					isCollection("关注", "0");
					break;
				case DOCTORDEDIALS:
					// Hides the placeholder and the no-network panel and shows the content before
					// the views are filled.
					view.setVisibility(View.GONE);
					no_wifi.setVisibility(View.GONE);
					doctor_scroll.setVisibility(View.VISIBLE);
					ResDoctorDetails dataInfos = (ResDoctorDetails) msg.obj;
					if (dataInfos != null) {
						dataInfo = dataInfos.data;
						setTextViewDate();
					}
					break;
				}
			// 99: 请求失败
			} else if (msg.what == ResultHandler.RESPONSE_TIME_OUT) {
				// Follow-related timeouts are ignored, so only a failed details load swaps the
				// content for the retry panel.
				if (msg.arg1 == DOCTORDEDIALS) {
					doctor_scroll.setVisibility(View.GONE);
					no_wifi.setVisibility(View.VISIBLE);
					view.setVisibility(View.GONE);
				}

			}
		}

		// The tag "0" or "1" set here is what the follow click reads to choose between adding and
		// deleting.
		private void isCollection(String msg, String flag) {
			textView_collection.setText(msg);
			textView_collection.setTag(flag);
		};

	};

	/**
	 * The preference and image-loader objects are created before initView, because initView ends
	 * by starting the requests.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_details);
		dbs = new DBPreferences();
		loader = new ImageLoader(this);
		loader.setDefaultImage(R.drawable.default_img);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		doctorId = intent.getStringExtra("doctorId");
		doctor_scroll = (ScrollView) findViewById(R.id.doctor_scroll);
		// 关注
		textView_collection = (TextView) findViewById(R.id.textView_collection);
		doctorName = (TextView) findViewById(R.id.doctor_name);
		doctorStation = (TextView) findViewById(R.id.station);
		bar = (RatingBar) findViewById(R.id.ratingbar_small);
		view = findViewById(R.id.hide_view);
		no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
		button_set = (Button) findViewById(R.id.button_set);
		button_set.setOnClickListener(this);
		comments = (TextView) findViewById(R.id.textView_hospital_comments);
		goodAT = (TextView) findViewById(R.id.doctor_details_forte);
		details = (TextView) findViewById(R.id.doctor_details);
		// 设置默认显示行
		details.setLines(2);
		details.setOnClickListener(this);
		detailsAll = (TextView) findViewById(R.id.doctor_details_all);
		detailsAll.setOnClickListener(this);

		findViewById(R.id.relative_hospital_address).setOnClickListener(this);
		address = (TextView) findViewById(R.id.doctor_detail_addr);
		iconView = (CircleDoubleImageView) findViewById(R.id.doctor_icon);
		iconView.setBorderColor(getResources().getColor(R.color.white));
		iconView.setLinerColor(getResources().getColor(R.color.backblue));
		int w = AppApplication.getInstance().getResources()
				.getDimensionPixelOffset(R.dimen.imageview_border_width);
		iconView.setBorderWidth(w * 2);
		iconView.setLigntrWidth(w);
		iconView.setTag(0);
		findViewById(R.id.head_back).setOnClickListener(this);
		// 关注
		findViewById(R.id.linearLayout_doctor_collection).setOnClickListener(
				this);
		// 私信
		findViewById(R.id.linearLayout_send_msg).setOnClickListener(this);
		// 预约
		findViewById(R.id.linearLayout_doctor_book).setOnClickListener(this);
		findViewById(R.id.relative_hospital_comments).setOnClickListener(this);

		imageView_top = (ImageView) findViewById(R.id.imageView_top);
		imageView_top.setOnClickListener(this);

		imageView_bottom = (ImageView) findViewById(R.id.imageView_bottom);
		imageView_bottom.setOnClickListener(this);
		relative_top = (RelativeLayout) findViewById(R.id.relative_doctor_top);
		relative_bottom = (RelativeLayout) findViewById(R.id.relative_doctor_bottom);

		preferences = new SettingPreferences();
		// Starts the requests only after every view has been found, because the handler writes
		// into them.
		getRequest(this);

	}

	/**
	 * Always issues the details request, then queries follow status only when a user id is stored.
	 */
	@SuppressLint("NewApi")
	private void getRequest(Context context) {
		quseyDoctorDedialsRequest(context);
		userid = preferences.getUserId();
		if (!(userid.isEmpty() || userid.length() == 0)) {
			String collectionUrl = "http://203.0.113.10:90/USR/Index.aspx?method=get_collection&userid=";
			// 是否被收藏
			addCollectionRequest(collectionUrl, ISCOLLECTION);
		}
	}

	/**
	 * Request code 102 is the one used when the dialog launches LoginActivity. Whatever the result
	 * code, follow status is re-queried with the user id read again from preferences.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 102) {
			userid = preferences.getUserId();
			String collectionUrl = "http://203.0.113.10:90/USR/Index.aspx?method=get_collection&userid=";
			addCollectionRequest(collectionUrl, ISCOLLECTION);
		}
	};

	/**
	 * 医生详情信息
	 */
	@SuppressWarnings("deprecation")
	final void setTextViewDate() {
		// Score, Latitude and Longitude are parsed from strings, so a non-numeric value throws
		// NumberFormatException here.
		DoctorName = dataInfo.DoctorName;
		doctorName.setText(DoctorName);
		doctorStation.setText(dataInfo.RankLevel);
		float score = Float.parseFloat(dataInfo.Score);
		bar.setRating(score);
		TextView marksTx = (TextView) findViewById(R.id.tx_marks);
		// One decimal place is always shown: a score of 4 displays as "4.0分" and 3.76 as "3.8分".
		DecimalFormat df = new DecimalFormat("#0.0");
		// 分数
		marksTx.setText(new StringBuilder(String.valueOf(df.format(score)))
				.append("分").toString());
		// 评论数
		comments.setText(new StringBuilder(String.valueOf(dataInfo
				.Comments)).append("条评论").toString());
		goodAT.setText(dataInfo.GoodatField);
		mLat = Double.parseDouble(dataInfo.Latitude);
		mLon = Double.parseDouble(dataInfo.Longitude);
		details.setText(dataInfo.DoctorProfile);
		// The line count is read in a posted runnable, after layout, so it reflects the wrapped
		// text; a profile that fits in two lines hides both expand/collapse arrows.
		details.post(new Runnable() {

			@Override
			public void run() {
				if (details.getLineCount() <= 2) {
					imageView_top.setVisibility(View.GONE);
					imageView_bottom.setVisibility(View.GONE);
				}
			}
		});
		detailsAll.setText(dataInfo.DoctorProfile);
		address.setText(dataInfo.HospitalAddress);
		// Replaces the id from the intent with the server's, which is then used for the comments
		// list and later follow requests.
		doctorId = dataInfo.ID;
		commentCount = dataInfo.Comments;
		doctorUrl = dataInfo.PhotoURL_FaceCover;
		loader.DisplayImage(doctorUrl, iconView);
		// Tapping the avatar opens PhotoShowActivity with a one-item list holding the
		// original-size photo URL.
		iconView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 头像
				List<PicInfo> list = new ArrayList<PicInfo>();
				PicInfo info = new PicInfo();
				info.PhotoURL_Original = dataInfo.PhotoURL_Original;
				list.add(info);

				Intent intent = new Intent(DoctorDetailsActivity.this,
						PhotoShowActivity.class);
				intent.putExtra("imglist", (Serializable) list);
				startActivity(intent);
			}
		});
	}

	@SuppressLint("NewApi")
	public void onClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
		case R.id.head_back:
			// Reports RESULT_OK to the caller on back.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.linearLayout_doctor_collection:
			// Without a login, a login dialog is shown unless one is already showing, and the
			// follow request is skipped.
			if ((userid.isEmpty() && userid.length() == 0)) {
				if (!(userid.isEmpty() && userid.length() == 0)
						|| customDialog != null && customDialog.isShowing()) {
					return;
				}
				customDialog = new CustomDialog(this);
				customDialog.setCanceledOnTouchOutside(false);
				customDialog.show();
				customDialog.setButtonOnClickListener(this);
				customDialog.setImgOnClickListener(this);
				customDialog.setProgressMsg(COMMENTISLOGIN);
				return;
			}
			// The tag set by the handler picks the action: "0" adds a follow, "1" deletes it using
			// collectionId.
			if (textView_collection.getTag().equals("0")) {
				String collectionUrl = "http://203.0.113.10:90/USR/Index.aspx?method=Add_Collection&userid=";
				addCollectionRequest(collectionUrl, ADDCOLLECTION);
			} else if (textView_collection.getTag().equals("1")) {
				delCollectionRequest(collectionId);
			}
			break;
		case R.id.linearLayout_doctor_book:
			// Both values are re-read from preferences here, so a login or binding done elsewhere
			// is picked up.
			userid = preferences.getUserId();
			mobile = preferences.getMobile();
			if (userid.isEmpty() && userid.length() == 0) {
				if (!(userid.isEmpty() && userid.length() == 0)
						|| customDialog != null && customDialog.isShowing()) {
					return;
				}
				customDialog = new CustomDialog(this);
				customDialog.setCanceledOnTouchOutside(false);
				customDialog.show();
				customDialog.setButtonOnClickListener(this);
				customDialog.setImgOnClickListener(this);
				customDialog.setProgressMsg("登录后才能预约医生哦！");
				return;
			}
			// typeDialog is switched to "mobile" so the dialog button opens ModifyInfoActivity
			// instead of login.
			if (mobile.isEmpty() && mobile.length() == 0) {
				if (customDialog != null && customDialog.isShowing()) {
					return;
				}
				typeDialog = "mobile";
				customDialog = new CustomDialog(this);
				customDialog.setCanceledOnTouchOutside(false);
				customDialog.show();
				customDialog.setButtonOnClickListener(this);
				customDialog.setImgOnClickListener(this);
				customDialog.setProgressMsg(BOOKISMOBILE);
				customDialog.setButtonMsg("马上绑定");
				return;
			}
			// Reached only with a user id and a mobile. It passes the details object and marks the
			// booking as a doctor booking.
			Intent in = new Intent(this, ConfirmAppointmentActivity.class);
			in.putExtra("data", dataInfo);
			in.putExtra("type", "doctor");
			startIntent(in, this);

			break;
		case R.id.linearLayout_send_msg:
			// A fresh preferences object is read, so messaging is allowed as soon as a user id is
			// stored.
			SettingPreferences preferences = new SettingPreferences();
			if (!preferences.getUserId().equals("")) {
				mIntent = new Intent(this, DirectMessageActivity.class);
				mIntent.putExtra("msg_type", 0);
				mIntent.putExtra("data", dataInfo);
				startIntent(mIntent, this);
				return;
			}
			customDialog = new CustomDialog(this);
			customDialog.setCanceledOnTouchOutside(false);
			customDialog.show();
			customDialog.setButtonOnClickListener(this);
			customDialog.setImgOnClickListener(this);
			customDialog.setProgressMsg(DIRECT_MSG_LOGIN);
			break;
		case R.id.relative_hospital_address:
			Intent mapIntent = new Intent(this, MapActivity.class);
			GpointInfo info = new GpointInfo();
			// Coordinates become integer microdegrees, e.g. 39.9 becomes 39900000. The start point
			// comes from the latitude and longitude strings stored in DBPreferences.
			info.mEndLat = (int) (mLat * 1e6);
			info.mEndLon = (int) (mLon * 1e6);

			info.mStartLat = (int) (Double.parseDouble(dbs.getLatitude()) * 1e6);
			info.mStartLon = (int) (Double.parseDouble(dbs.getLongitude()) * 1e6);
			mapIntent.putExtra("point", info);
			startIntent(mapIntent, DoctorDetailsActivity.this);
			break;
		case R.id.relative_hospital_comments:
			// commentCount comes from the details reply; below 1 only a toast is shown. Otherwise
			// the doctor id is passed under the "hospitalId" key with activityType "doctor".
			if (Integer.parseInt(commentCount) < 1) {
				TagUtil.showToast(COMMENT);
				return;
			}
			Intent intent = new Intent();
			intent.setClass(this, HospitalCommentsListActivity.class);
			intent.putExtra("hospitalId", doctorId);
			intent.putExtra("activityType", "doctor");
			startActivity(intent);
			break;
		// Expands the profile: the two-line block is hidden and the full block shown; the next two
		// cases reverse this.
		case R.id.imageView_top:
		case R.id.doctor_details_all:
			relative_top.setVisibility(View.GONE);
			relative_bottom.setVisibility(View.VISIBLE);
			break;
		case R.id.imageView_bottom:
		case R.id.doctor_details:
			relative_bottom.setVisibility(View.GONE);
			relative_top.setVisibility(View.VISIBLE);
			break;
		case R.id.button_set:
			// The retry button reruns both the details request and the follow-status query.
			getRequest(null);
			break;
		// The dialog button dismisses the dialog and, depending on typeDialog, opens profile
		// editing or login; login returns through onActivityResult with code 102.
		case R.id.dialog_btn:
			customDialog.dismiss();
			customDialog = null;
			if (typeDialog.equals("mobile")) {
				Intent intent2 = new Intent(DoctorDetailsActivity.this,
						ModifyInfoActivity.class);
				intent2.putExtra("myType", "mine");
				startActivity(intent2);
			} else {
				startActivityForResult(new Intent(DoctorDetailsActivity.this,
						LoginActivity.class), 102);
			}
			break;
		// The close image only dismisses the dialog; clearing the field lets the next gated click
		// create a new one.
		case R.id.dialog_delete:
			customDialog.dismiss();
			customDialog = null;
			break;
		}
	}

	/**
	 * 添加关注
	 * 
	 * @param collectionUrl
	 */
	private void addCollectionRequest(String collectionUrl, int Type) {
		// Serves both adding a follow and querying follow status: the caller's URL prefix and Type
		// decide which, and Type decides how the reply is handled.
		String url = collectionUrl + userid + "&dataID=" + doctorId + "&flag=1";
		RequstClient.get(url, new HttpResponseHandler(
				null, handler, Type,
				new ResAddCollection()));
	}

	/**
	 * 
	 * 删除收藏
	 * 
	 * @param collectionID
	 */
	private void delCollectionRequest(String collectionID) {
		// On success the handler shows a toast and resets the label to "关注" with tag "0".
		String url = "http://203.0.113.10:90/USR/Index.aspx?method=del_collection&collectionID=" + collectionID;
		RequstClient.get(url, new HttpResponseHandler(null, handler,
				DELCOLLECTION, new ResBase<Object>()));
	}

	/**
	 * 获取医生详情
	 */
	private void quseyDoctorDedialsRequest(Context context) {
		// CacheRequestTask delivers the parsed ResDoctorDetails to the handler under
		// DOCTORDEDIALS, or a timeout with the same code.
		String url = HttpUrl.Doctor_Details_Url + "&doctor=" + doctorId;
		CacheRequestTask req = new CacheRequestTask(context, handler, url);
		req.startAsyncTask(DOCTORDEDIALS, readCache, new ResDoctorDetails());
	}

	@Override
	protected void onResume() {
		// Paired with the StatService.onPause call so each visit to this screen is recorded.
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
		// Registers this activity with the application object.
		AppApplication.getInstance().addActivity(this);

	}

}
