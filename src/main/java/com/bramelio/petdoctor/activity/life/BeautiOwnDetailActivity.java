/*
 * Shows one beautician's detail page: profile, a grid of works, and follow state, with actions to
 * book, send a private message, and follow or unfollow. onCreate reads the "id" extra and starts
 * up to three async requests. Every reply comes back to the shared handler, tagged in msg.arg1 (0
 * details, 1 follow status, 2 unfollow, 3 works, 4 follow added), and the handler fills the views.
 * Follow state lives in the tag of beauti_detail_num ("0" or "1") plus collectionId from the last
 * follow reply. Booking and messaging read res.data, so they depend on case 0 having already run.
 */
package com.bramelio.petdoctor.activity.life;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.LoginActivity;
import com.bramelio.petdoctor.activity.adapter.BeautiGradeViewAdapter;
import com.bramelio.petdoctor.activity.doctor.ConfirmAppointmentActivity;
import com.bramelio.petdoctor.activity.doctor.DirectMessageActivity;
import com.bramelio.petdoctor.activity.mine.ModifyInfoActivity;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.BeautiTadeInfo;
import com.bramelio.petdoctor.http.mode.PicInfo;
import com.bramelio.petdoctor.http.mode.PictureShowListInfo;
import com.bramelio.petdoctor.http.mode.ResAddCollection;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.http.mode.ResPictureItem;
import com.bramelio.petdoctor.uploadimage.PhotoShowActivity;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.view.CircleDoubleImageView;
import com.bramelio.petdoctor.view.CustomDialog;
import com.bramelio.petdoctor.view.DampView;
import com.bramelio.petdoctor.view.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 医美详情页面
 */

public class BeautiOwnDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Filled by handler case 0 with the detail reply; the avatar click, booking and direct message
	 * all read res.data from it.
	 */
	BeautiTadeInfo res = null;

	ImageLoader imageLoader;

	private Button button_set;
	/**
	 * 效果图
	 */
	private ImageView style_detail_img;
	private TextView beauti_choice;
	private TextView beauti_nochoice;
	private LinearLayout beauti_line;
	private DampView dampview;
	private MyGridView gridvie;
	TextView beauti_detail_address;
	TextView beauti_detail_phone;
	TextView beauti_detail_hosptail;
	TextView beauti_detail_tode;
	TextView beauti_detail_num;
	TextView beauti_detail_name;
	CircleDoubleImageView beauti_detail_img;
	BeautiGradeViewAdapter adapt;
	List<PictureShowListInfo> listDate;
	private String beautician;// 医生ID
	RelativeLayout no_wifi;
	LinearLayout LinearLayout_all;
	CustomDialog customDialog = null;

	/**
	 * When this equals "mobile", the dialog_btn click opens the phone-binding screen; any other
	 * value opens login instead.
	 */
	String typeDialog = "type";
	private static final String BOOKISMOBILE = "绑定手机后才能预约！";
	String userid = "";
	private String mobile;
	/**
	 * Passed to every CacheRequestTask request here; it is true throughout the shown code.
	 */
	boolean readCache = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beauti_detail_layout);
		imageLoader = new ImageLoader(this);
		imageLoader.setDefaultImage(R.drawable.default_img);
		initView();
		beautician = getIntent().getStringExtra("id");
		// Details come back as arg1 0 and works as arg1 3; getRequest adds the follow-status
		// request only for a logged-in user.
		GetOwnDetailRequest(beautician);
		GetOwnListRequest(beautician);
		getRequest();
	}

	private void initView() {
		setHeadBack(this);
		dampview = (DampView) findViewById(R.id.dampview);
		gridvie = (MyGridView) findViewById(R.id.beauti_gridview);
		beauti_line = (LinearLayout) findViewById(R.id.beauti_line);
		gridvie.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridvie.setFocusable(false);

		style_detail_img = (ImageView) findViewById(R.id.style_detail_img);
		// Border width in pixels, applied to the circular avatar below.
		int w = AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
		// The header image is as wide as the screen and 60% as tall, so a 1080-pixel-wide screen
		// gives 648 pixels.
		style_detail_img.setLayoutParams(new FrameLayout.LayoutParams(
				mScreenWidth, (int) (mScreenWidth * 0.6)));
		// 点击切换效果
		beauti_choice = (TextView) findViewById(R.id.beauti_choice);
		beauti_nochoice = (TextView) findViewById(R.id.beauti_nochoice);
		// 简介、地址
		beauti_detail_tode = (TextView) findViewById(R.id.beauti_detail_tode);
		beauti_detail_address = (TextView) findViewById(R.id.beauti_detail_address);
		// 电话
		beauti_detail_phone = (TextView) findViewById(R.id.beauti_detail_phone);
		// 关注
		beauti_detail_num = (TextView) findViewById(R.id.beauti_detail_num);
		// 名字
		beauti_detail_name = (TextView) findViewById(R.id.beauti_detail_name);
		// 医院
		beauti_detail_hosptail = (TextView) findViewById(R.id.beauti_detail_hosptail);
		// 头像
		beauti_detail_img = (CircleDoubleImageView) findViewById(R.id.beauti_detail_img);
		beauti_detail_img.setBorderColor(getResources().getColor(R.color.white));//设置边框颜色
		beauti_detail_img.setBorderWidth(w);//设置边框宽度
		findViewById(R.id.beauti_works).setOnClickListener(this);
		findViewById(R.id.beauti_introdution).setOnClickListener(this);
		findViewById(R.id.beauti_detail_cace).setOnClickListener(this);
		findViewById(R.id.beauti_detail_num).setOnClickListener(this);
		findViewById(R.id.direct_msg_btn).setOnClickListener(this);
		dampview.setImageView(style_detail_img);
		listDate = new ArrayList<PictureShowListInfo>();
		adapt = new BeautiGradeViewAdapter(this, listDate, mScreenWidth);
		gridvie.setAdapter(adapt);
		gridvie.setOnItemClickListener(listen);
		// Tag "0" means not followed; onClick reads the tag to choose between the add and delete
		// requests.
		beauti_detail_num.setText("关注TA");
		beauti_detail_num.setTag("0");
		no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
		button_set = (Button) findViewById(R.id.button_set);
		button_set.setOnClickListener(this);
		LinearLayout_all = (LinearLayout) findViewById(R.id.LinearLayout_all);

		// Booking reads the user id and mobile number through this instance.
		preferences = new SettingPreferences();
	}

	SettingPreferences preferences =null;

	// 获取关注状态
	private void getRequest() {
		// An empty user id means nobody is logged in, so no follow status is requested.
		if (!new SettingPreferences().getUserId().equals("")) {
			// The reply arrives as arg1 1, which sets the follow button text and tag.
			addCollectionRequest("http://203.0.113.10:90/USR/Index.aspx?method=get_collection&userid=", 1);
		}
	}

	ResultHandler handler = new ResultHandler(BeautiOwnDetailActivity.this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Routes each successful reply by arg1; after any success the main layout is shown and
			// the no-network view is hidden.
			if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
				switch (msg.arg1) {
				case 0: // 详情
					// The hide_view overlay is removed once the details have loaded.
					findViewById(R.id.hide_view).setVisibility(View.GONE);
					res = (BeautiTadeInfo) msg.obj;
					beauti_detail_address.setText("地址："
							+ res.data.HospitalAddress);
					beauti_detail_phone.setText("电话：" + res.data.Mobile);
					beauti_detail_tode.setText(res.data.BeauticianProfile);
					beauti_detail_name.setText(res.data.BeauticianName);
					beauti_detail_hosptail.setText("医院："
							+ res.data.HospitalName);
					imageLoader.DisplayImage(res.data.PhotoURL_FaceCover,
							beauti_detail_img);
					// Wraps the original photo URL in a one-element PicInfo list, so
					// PhotoShowActivity shows just this single image.
					beauti_detail_img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							List<PicInfo> list = new ArrayList<PicInfo>();
							PicInfo info = new PicInfo();
							info.PhotoURL_Original = res.data.PhotoURL_Original;
							list.add(info);
							Intent intent = new Intent(
									BeautiOwnDetailActivity.this,
									PhotoShowActivity.class);
							intent.putExtra("imglist", (Serializable) list);
							startActivity(intent);
						}
					});
					break;

				case 1: // 根据医生id获取是否关注
					ResAddCollection raci = (ResAddCollection) msg.obj;
					// Kept so that a later unfollow can name the collection record to delete.
					collectionId = raci.data.id;
					// Only this exact server message counts as not followed; any other message
					// sets the followed state.
					if (raci.msg.equals("未收藏")) {
						isCollection("关注", "0");
					} else {
						isCollection("已关注", "1");
					}
					break;
				case 2: // 取消关注
					TagUtil.showToast("取消关注");
					isCollection("关注", "0");
					break;
				case 3: // 医美详情，效果图
					ResPictureItem result = (ResPictureItem) msg.obj;
					// The empty-works view is shown when items is null or empty.
					if (result.data.items == null
							|| result.data.items.size() == 0) {
						findViewById(R.id.no_production_view).setVisibility(
								View.VISIBLE);
					}
					if (result.data.items != null) {
						// The list is cleared and refilled in place because the adapter holds this
						// same listDate instance; assigning a new list would leave the grid
						// showing old data.
						listDate.clear();
						listDate.addAll(result.data.items);
					}
					adapt.notifyDataSetChanged();

					break;
				case 4: // 添加关注
					ResAddCollection ra = (ResAddCollection) msg.obj;
					collectionId = ra.data.id;
					isCollection("已关注", "1");
					TagUtil.showToast("关注成功");
					break;
				}
				LinearLayout_all.setVisibility(View.VISIBLE);
				no_wifi.setVisibility(View.GONE);
			} else {
				// Only a timeout on the details request (arg1 0) swaps the page for the no-network
				// view; timeouts on the other requests leave the screen as it is.
				if (msg.what == ResultHandler.RESPONSE_TIME_OUT) {
					if (msg.arg1 == 0) {
						LinearLayout_all.setVisibility(View.GONE);
					no_wifi.setVisibility(View.VISIBLE);
					findViewById(R.id.hide_view).setVisibility(View.GONE);
					}
				}
			}

		}

		// Sets the text and the tag together so that the label and the state read by onClick stay
		// in step.
		private void isCollection(String txt, String tagTxt) {
			beauti_detail_num.setText(txt);
			beauti_detail_num.setTag(tagTxt);
		}
	};



	/**
	 * 列表的点击事件
	 */
	AdapterView.OnItemClickListener listen = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Guards against a click arriving while the list is still empty.
			if (listDate != null && listDate.size() > 0) {
				Life_StyleShowActivity ls = new Life_StyleShowActivity();
				// Calls getNUmAddRequest with the clicked item's ID, then opens
				// StyleShowDetailActivity with the same ID.
				ls.getNUmAddRequest(listDate.get(position).ID);
				Intent intent = new Intent(BeautiOwnDetailActivity.this,
						StyleShowDetailActivity.class);
				intent.putExtra("id", listDate.get(position).ID);
				startActivity(intent);
			}
		}
	};

	/**
	 * 收藏记录ID，取消关注时使用
	 */

	String collectionId = null;

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.beauti_detail_cace:// 咨询我
			// 预约
			userid = preferences.getUserId();
			mobile = preferences.getMobile();
			if (!userid.isEmpty() && userid.length() != 0) { // 是否登陆
				if (!mobile.isEmpty() && mobile.length() != 0) { // 是否绑定手机
					intent = new Intent(BeautiOwnDetailActivity.this,
							ConfirmAppointmentActivity.class);
					// Passes res.data, which is only filled once the details reply has been
					// handled.
					intent.putExtra("data", res.data);
					intent.putExtra("beautician", beautician);
					intent.putExtra("type", "beauti");
					startActivity(intent);
				} else {
					// A new dialog is built only when none is showing, which prevents dialogs from
					// stacking.
					if (customDialog == null || !customDialog.isShowing()) {
						typeDialog = "mobile";
						customDialog = new CustomDialog(this);
						customDialog.setCanceledOnTouchOutside(false);
						customDialog.show();
						customDialog.setButtonOnClickListener(this);
						customDialog.setImgOnClickListener(this);
						customDialog.setProgressMsg(BOOKISMOBILE);
						customDialog.setButtonMsg("马上绑定");
					}
				}
			} else {
				if ((customDialog == null || !customDialog.isShowing())) {
					customDialog = new CustomDialog(this);
					customDialog.setCanceledOnTouchOutside(false);
					customDialog.show();
					customDialog.setButtonOnClickListener(this);
					customDialog.setImgOnClickListener(this);
					customDialog.setProgressMsg("登录后才能预约哦！");
				}
			}

			break;
		case R.id.direct_msg_btn:

			// The message button checks login on its own and shows a new dialog on every click
			// when the user is logged out.
			String name = new SettingPreferences().getUserId();
			if (name.equals("")) {
				customDialog = new CustomDialog(this);
				customDialog.setCanceledOnTouchOutside(false);
				customDialog.show();
				customDialog.setProgressMsg("登录后才能发私信额哦！");
				customDialog.setButtonOnClickListener(this);
				customDialog.setImgOnClickListener(this);
			} else {

				final Intent mIntent = new Intent(BeautiOwnDetailActivity.this,
						DirectMessageActivity.class);

				// msg_type 1 marks a direct message to a beautician.
				mIntent.putExtra("msg_type", 1); // 1 医美直接私信
				mIntent.putExtra("name", res.data.BeauticianName);
				mIntent.putExtra("id", beautician);
				startIntent(mIntent, BeautiOwnDetailActivity.this);
			}

			break;
		case R.id.beauti_detail_num: // 关注TA
			// This local userid shadows the field that the booking case assigns.
			String userid = new SettingPreferences().getUserId();
			if (userid.equals("")) {
				// Shows the login prompt only if no dialog exists, or the existing one has been
				// hidden, so repeated taps don't open duplicates.
				if (customDialog == null) {
					customDialog = new CustomDialog(this);
					customDialog.setCanceledOnTouchOutside(false);
					customDialog.show();
					customDialog.setProgressMsg("登录后才能关注哦！");
					customDialog.setButtonOnClickListener(this);
					customDialog.setImgOnClickListener(this);
				} else {
					if (!customDialog.isShowing()) {
						customDialog = null;
						customDialog = new CustomDialog(this);
						customDialog.setCanceledOnTouchOutside(false);
						customDialog.show();
						customDialog.setProgressMsg("登录后才能关注哦！");
						customDialog.setButtonOnClickListener(this);
						customDialog.setImgOnClickListener(this);
					}
				}
			} else {
				// Tag "0" sends the add request (reply arg1 4); tag "1" deletes the record in
				// collectionId (reply arg1 2).
				if (beauti_detail_num.getTag().equals("0")) {
					addCollectionRequest(
							"http://203.0.113.10:90/USR/Index.aspx?method=Add_Collection&userid=",
							4);
				} else if (beauti_detail_num.getTag().equals("1")) {
					delCollectionRequest(collectionId);
				}
			}
			break;
		case R.id.beauti_works:
			// The works tab highlights its label, shows the grid and its frame, and hides the
			// introduction block; beauti_introdution does the reverse.
			beauti_choice.setBackgroundResource(R.color.backyellow);
			beauti_nochoice.setBackgroundResource(R.color.white);
			if (!gridvie.isShown()) {
				gridvie.setVisibility(View.VISIBLE);
				findViewById(R.id.production_frame_view).setVisibility(
						View.VISIBLE);
			}
			if (beauti_line.isShown()) {
				beauti_line.setVisibility(View.GONE);
			}
			break;
		case R.id.beauti_introdution:
			beauti_choice.setBackgroundResource(R.color.white);
			beauti_nochoice.setBackgroundResource(R.color.backyellow);
			if (gridvie.isShown()) {
				gridvie.setVisibility(View.GONE);
				findViewById(R.id.production_frame_view).setVisibility(
						View.GONE);
			}
			if (!beauti_line.isShown()) {
				beauti_line.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.button_set:
			// The retry button on the no-network view sends the same three requests as onCreate.
			GetOwnDetailRequest(beautician);
			GetOwnListRequest(beautician);
			getRequest();
			break;
		case R.id.dialog_btn:
			// Both dialogs use this handler; dismissing and nulling the dialog lets the next click
			// build a fresh one.
			customDialog.dismiss();
			customDialog = null;
			// Mobile-type dialogs send the user to ModifyInfoActivity with myType "mine"; every
			// other dialog goes to LoginActivity.
			if (typeDialog.equals("mobile")) {
				Intent intent1 = new Intent(BeautiOwnDetailActivity.this,
						ModifyInfoActivity.class);
				intent1.putExtra("myType", "mine");
				startActivity(intent1);
			} else {
				intent = new Intent(BeautiOwnDetailActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.dialog_delete:
			// The dialog's close image also goes through onClick and only dismisses the dialog.
			customDialog.dismiss();
			customDialog = null;
			break;
		}
	}

	@Override
	protected void addActivity() {
		AppApplication.getInstance().addActivity(this);
	}

	/**
	 * 获取请求效果图
	 * 
	 * @param id
	 */
	private void GetOwnListRequest(String id) {
		String url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_beautician_works&beautician="
				+ id;
		// The reply is parsed into a ResPictureItem and delivered to the handler as arg1 3.
		new CacheRequestTask(BeautiOwnDetailActivity.this, handler, url)
				.startAsyncTask(3, readCache, new ResPictureItem());
	}

	/**
	 * 获取请求详情
	 * 
	 * @param id
	 */
	private void GetOwnDetailRequest(String id) {
		String url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_beautician_introduction&beautician="
				+ id;
		// Unlike the works request, this one passes null instead of the activity as the first
		// argument; the reply is a BeautiTadeInfo with arg1 0.
		new CacheRequestTask(null, handler, url).startAsyncTask(0, readCache,
				new BeautiTadeInfo());
	}

	private void addCollectionRequest(String urls, int flag) {
		String dataID = beautician;
		// Appends the current user id, the beautician id and flag=3 to the given base; for user
		// "u1" and beautician "b7" the URL ends in userid=u1&dataID=b7&flag=3.
		String url = new StringBuilder(String.valueOf(urls))
		.append(new SettingPreferences().getUserId()).append("&dataID=")
				.append(dataID).append("&flag=3").toString();
		// flag becomes msg.arg1 in the handler: 1 for the status query, 4 for a new follow.
		RequstClient.get(url, new HttpResponseHandler(null, handler, flag,
				new ResAddCollection()));
	}

	private void delCollectionRequest(String collectionID) {
		String urlString = "http://203.0.113.10:90/USR/Index.aspx?method=del_collection&collectionID="
				+ collectionID;
		// The reply is parsed as a ResBase<String> and reaches the handler as arg1 2, which resets
		// the button to not followed.
		RequstClient.get(urlString, new HttpResponseHandler(null, handler, 2,
				new ResBase<String>()));
	}

	@Override
	protected void onResume() {
		// StatService.onResume and onPause are paired here so that the library can track this
		// page's visible time.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

}
