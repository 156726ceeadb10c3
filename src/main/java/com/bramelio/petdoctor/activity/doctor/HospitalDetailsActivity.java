/*
 * Shows one hospital's details, where the hospital id comes from the "id" intent extra. onCreate
 * binds views and starts a detail request, and the result comes back through a ResultHandler that
 * routes by the request code in msg.arg1. The HOSPITAL_DATA reply fills the screen in
 * setDataToView, which starts the HOSPITALPIC photo request only when PhotoNum is nonzero. onClick
 * handles the comment list, the introduction expand and collapse, the photo viewer, the phone
 * call, the map and the retry button. Fields such as commentCount, tel, mLat, mLon and the photo
 * list are set by replies and read by onClick, so taps before a reply arrives see their starting
 * values.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.LoginActivity;
import com.bramelio.petdoctor.activity.adapter.DiscussListAdapter;
import com.bramelio.petdoctor.activity.life.BeautiOwnDetailActivity;
import com.bramelio.petdoctor.db.DBPreferences;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.HttpUrl;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.BeauticianInfo;
import com.bramelio.petdoctor.http.mode.DiscussInfo;
import com.bramelio.petdoctor.http.mode.DoctorInfo;
import com.bramelio.petdoctor.http.mode.DoctorItems;
import com.bramelio.petdoctor.http.mode.GpointInfo;
import com.bramelio.petdoctor.http.mode.PicInfo;
import com.bramelio.petdoctor.http.mode.ResBeauticianItem;
import com.bramelio.petdoctor.http.mode.ResDoctorItem;
import com.bramelio.petdoctor.http.mode.ResHospitalDetail;
import com.bramelio.petdoctor.http.mode.ResHospitalpic;
import com.bramelio.petdoctor.uploadimage.PhotoShowActivity;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.view.AutoHorizontalScrollView;
import com.bramelio.petdoctor.view.CustomDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HospitalDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Horizontal strips of doctor and beautician photos, filled in setDataToView; a tapped
	 * position indexes the list that was passed in.
	 */
	private AutoHorizontalScrollView doctorScrollView,BeauticianScrollView;
	private TextView comments,tel,tv_picNumber;
	private String  userid = null, hospitalId = null;
	/**
	 * commentCount is parsed from the Comments field, and onClick shows a toast instead of opening
	 * the comment list while it is below 1.
	 */
	private int starlevel_envi = 0, starlevel_equi = 0, commentCount = 0;
	private PopupWindow popWindow = null;
	private RelativeLayout relative_hospital_doctor,relative_hospital_dress,no_wifi;
	private static final String COMMENTISLOGIN = "登录后才能评价哦！";
	private List<DiscussInfo> listData;
	private DiscussListAdapter adapter;
	private RelativeLayout relative_top, relative_bottom;
	private CustomDialog customDialog;
	private Button button_set;
	private DBPreferences dbs;
	private View hide_layout;
	/**
	 * Request codes passed with each request; the handler tells replies apart by matching msg.arg1
	 * against them.
	 */
	private static final int HOSPITAL_DATA = 0,HOSPITALPIC = 7;
	/**
	 * 图片链接
	 */
	private String imgurl;
	/**
	 * Destination coordinates in degrees from the detail reply; they stay 0 until a reply has been
	 * shown.
	 */
	private double mLat = 0, mLon = 0;
	/**
	 * Hospital photos from the HOSPITALPIC reply; while this is empty, tapping the cover image
	 * does nothing.
	 */
	private List<PicInfo> list = new ArrayList<PicInfo>();
	/**
	 * Cache flag for the detail request; it is true for the first load and set to false by the
	 * retry button, and it is also passed on to the comment list.
	 */
	private boolean readCache = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_details);
		initView();
		dbs = new DBPreferences();
		// hospitalId is kept for the comment and photo requests, while getHospitalDetailsRequest
		// reads the extra again itself.
		hospitalId = getIntent().getStringExtra("id");
		// Called after initView because the handler shows or hides hide_layout and no_wifi, which
		// initView looks up.
		getHospitalDetailsRequest(this);
	}
	
	private void initView() {
		setHeadBack(this);
		setHeadTitle("医院信息");
		listData = new ArrayList<DiscussInfo>();
		adapter = new DiscussListAdapter(this, listData);
		tv_picNumber = (TextView) findViewById(R.id.tv_picNumber);
		// An alpha of 100 out of 255 makes the photo counter's background partly see-through.
		tv_picNumber.getBackground().setAlpha(100);
		doctorScrollView = (AutoHorizontalScrollView) findViewById(R.id.doctor_scrollView);
		BeauticianScrollView = (AutoHorizontalScrollView) findViewById(R.id.beauty_scrollView);
		relative_hospital_dress = (RelativeLayout) findViewById(R.id.relative_hospital_dress);
		relative_hospital_doctor = (RelativeLayout) findViewById(R.id.relative_hospital_doctor);
		findViewById(R.id.relative_hospital_addr).setOnClickListener(this);
		no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
		button_set = (Button) findViewById(R.id.button_set);
		button_set.setOnClickListener(this);
		hide_layout = findViewById(R.id.hide_layout);
	}
	
	/**
	 * Converts each DoctorInfo into a DoctorItems (name, cover photo, rank as staff) in the same
	 * order, so a position clicked in the strip matches doctorList in the click listener.
	 */
	private List<DoctorItems> getDoctorList(List<DoctorInfo> doctorList){
		List<DoctorItems> list = new ArrayList<DoctorItems>();
		for (int i=0;i<doctorList.size();i++) {
			DoctorItems info = new DoctorItems();
			info.name = doctorList.get(i).DoctorName;
			info.url = doctorList.get(i).PhotoURL_FaceCover;
			info.staff = doctorList.get(i).RankLevel;
			list.add(info);
		}
		return list;
	}
	
	/**
	 * Same conversion for beauticians, with staff set to an empty string because there is no rank
	 * to show.
	 */
	private List<DoctorItems> getBeautyList(List<BeauticianInfo> beauticianList){
		List<DoctorItems> list = new ArrayList<DoctorItems>();
		for (int i=0;i<beauticianList.size();i++) {
			DoctorItems info = new DoctorItems();
			info.name = beauticianList.get(i).BeauticianName;
			info.url = beauticianList.get(i).PhotoURL_FaceCover;
			info.staff = "";
			list.add(info);
		}
		return list;
	}	

	/**
	 * When the "id" extra is missing, no request is sent and the handler never runs for this
	 * screen.
	 */
	private void getHospitalDetailsRequest(Context context) {
		String id = getIntent().getStringExtra("id");
		if (id != null) {
			String url = HttpUrl.Hospital_Details_Url + "&Hospital=" + id;
			new CacheRequestTask(context, handler, url).startAsyncTask(
					HOSPITAL_DATA, readCache, new ResHospitalDetail());
		}
	}

	private void setDataToView(ResHospitalDetail result) {
		// Double.parseDouble throws on a null or non-numeric coordinate, and nothing here catches
		// it.
		mLat = Double.parseDouble(result.data.Latitude);
		mLon = Double.parseDouble(result.data.Longitude);
		ResDoctorItem doctorItem = result.data.doctorItem;
		// The doctor section is shown only when the item exists, has items, and count is not the
		// text "0"; the check compares strings, so "00" counts as nonzero.
		if(doctorItem != null && doctorItem.items.size() > 0 && !doctorItem.count.equals("0")) {
			relative_hospital_doctor.setVisibility(View.VISIBLE);
			// A final local is captured by the listener so that a later position looks up the same
			// list that the strip was built from.
			final List<DoctorInfo> doctorList = doctorItem.items;
			doctorScrollView.setOnImageItemClickListener(new AutoHorizontalScrollView.OnImageItemClickListener() {
				@Override
				public void onItemClick(int position) {
					Intent intent = new Intent(HospitalDetailsActivity.this, DoctorDetailsActivity.class);
					intent.putExtra("doctorId", doctorList.get(position).ID);
					startActivity(intent);
				}
			});
			doctorScrollView.setImageList(getDoctorList(doctorItem.items));
		}else relative_hospital_doctor.setVisibility(View.GONE);
		ResBeauticianItem beauticianItem = result.data.beauticianItem;
		if(beauticianItem != null && beauticianItem.items.size() > 0 && !beauticianItem.count.equals("0")) {
			relative_hospital_dress.setVisibility(View.VISIBLE);
			final List<BeauticianInfo> beauticianList = beauticianItem.items;
			BeauticianScrollView.setOnImageItemClickListener(new AutoHorizontalScrollView.OnImageItemClickListener() {
				@Override
				public void onItemClick(int position) {
					Intent intent = new Intent(HospitalDetailsActivity.this, BeautiOwnDetailActivity.class);
					intent.putExtra("id", beauticianList.get(position).ID);
					startActivity(intent);
				}
			});
			BeauticianScrollView.setImageList(getBeautyList(beauticianList));
		}else relative_hospital_dress.setVisibility(View.GONE);
		ImageView imageView = (ImageView) findViewById(R.id.hospital_icon);
		imageView.setOnClickListener(this);
		ImageLoader loader = new ImageLoader(this);
		imgurl = result.data.PhotoURL_Cover;
		loader.DisplayImage(result.data.PhotoURL_Cover, imageView);
		TextView hospitalName = (TextView) findViewById(R.id.hospital_name);
		hospitalName.setText(result.data.HospitalName);
		TextView addr = (TextView) findViewById(R.id.addr);
		addr.setText(result.data.HospitalAddress);
		tel = (TextView) findViewById(R.id.tel);
		tel.setText(result.data.ContactTel);
		findViewById(R.id.linaerLayout_hospital_addr).setOnClickListener(this);
		findViewById(R.id.imageView_hospital_comments).setOnClickListener(this);
		findViewById(R.id.relative_hospital_comments).setOnClickListener(this);
		findViewById(R.id.relative_hospital_detail);
		RatingBar ratingComment = (RatingBar) findViewById(R.id.det_ratingbar_small);
		// The score is shown both as stars and as text formatted "#0.0"; for example, 3 becomes
		// "3.0分" and 4.66 becomes "4.7分".
		float score = Float.parseFloat(result.data.Score);
		ratingComment.setRating(score);
		TextView marksTx = (TextView) findViewById(R.id.tx_marks);
		DecimalFormat df = new DecimalFormat("#0.0");
		marksTx.setText(df.format(score) + "分");
		comments = (TextView) findViewById(R.id.textView_hospital_comments);
		commentCount = Integer.parseInt(result.data.Comments);
		comments.setText(commentCount + "条评论");
		relative_top = (RelativeLayout) findViewById(R.id.relative_top);
		relative_bottom = (RelativeLayout) findViewById(R.id.relative_bottom);
		final ImageView imageView_top = (ImageView) findViewById(R.id.imageView_top);
		imageView_top.setOnClickListener(this);
		final ImageView imageView_bottom = (ImageView) findViewById(R.id.imageView_bottom);
		imageView_bottom.setOnClickListener(this);
		final TextView details = (TextView) findViewById(R.id.hospital_details);
		details.setText(result.data.Introduction);
		// The introduction is cut to two lines, and the line count is checked in post() because it
		// reflects the wrapped text only after layout; if the text fits in two lines, both arrows
		// are hidden.
		details.setLines(2);
		details.setOnClickListener(this);
		details.post(new Runnable() {
			@Override
			public void run() {
				if (details.getLineCount() <= 2) {
					imageView_top.setVisibility(View.GONE);
					imageView_bottom.setVisibility(View.GONE);
				}
			}
		});
		// relative_top holds the full text and relative_bottom the two-line version; onClick
		// switches between them.
		TextView details_all = (TextView) findViewById(R.id.hospital_details_all);
		details_all.setText(result.data.Introduction);
		details_all.setOnClickListener(this);
		// A nonzero PhotoNum (for example 5, shown as "共5张") starts the photo request; zero hides
		// the counter.
		int number = Integer.parseInt(result.data.PhotoNum);
		if (number != 0) {
			tv_picNumber.setText("共" + number + "张");
			getHospitalpic();
		}else {
			tv_picNumber.setVisibility(View.GONE);
		}
	}

	/**
	 * Successful replies are dispatched by request code. Only a timeout of the detail request is
	 * handled, by showing the no_wifi view whose button_set retries; other message types are left
	 * to the base handler.
	 */
	private ResultHandler handler = new ResultHandler(this) {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (ResultHandler.RESPONSE_SUCCESS == msg.what) {
				switch (msg.arg1) {
				case HOSPITAL_DATA:
					// The placeholder and offline views are hidden before the result is checked,
					// so a null result leaves a blank screen.
					hide_layout.setVisibility(View.GONE);
					no_wifi.setVisibility(View.GONE);
					ResHospitalDetail result = (ResHospitalDetail) msg.obj;
					if (result != null) {
						setDataToView(result);
					}
					break;
				case HOSPITALPIC:
					ResHospitalpic rHospitalpic = (ResHospitalpic) msg.obj;
					// Clearing before addAll replaces the list, so a repeated reply does not
					// duplicate photos.
					list.clear();
					list.addAll(rHospitalpic.data.items);
					break;
				}
			}else if (msg.what == ResultHandler.RESPONSE_TIME_OUT) {
				// A timed-out photo request leaves the list unchanged, so cover taps keep doing
				// nothing.
				if (msg.arg1 == HOSPITAL_DATA) {
					no_wifi.setVisibility(View.VISIBLE);
					hide_layout.setVisibility(View.GONE);
				}
			}
		};
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.relative_hospital_comments:// 点评列表
		case R.id.imageView_hospital_comments:
			if (commentCount < 1) {
				TagUtil.showToast("还没有更多评论。");
				break;
			}
			Intent intent = new Intent();
			intent.setClass(this, HospitalCommentsListActivity.class);
			intent.putExtra("hospitalId", hospitalId);
			intent.putExtra("activityType", "hospital");
			// Passes the current cache choice on, so after a retry the comment list also loads
			// with readCache false.
			intent.putExtra("cache", readCache);
			startActivity(intent);
			break;
		case R.id.imageView_bottom:
		case R.id.hospital_details:
			// Tapping the collapsed text or its arrow shows the full introduction; the opposite
			// case below collapses it again.
			relative_bottom.setVisibility(View.GONE);
			relative_top.setVisibility(View.VISIBLE);
			break;
		case R.id.imageView_top:
		case R.id.hospital_details_all:
			relative_top.setVisibility(View.GONE);
			relative_bottom.setVisibility(View.VISIBLE);
			break;
		case R.id.hospital_icon:
			if(list.size() != 0) {
				Intent intent2 = new Intent(this,PhotoShowActivity.class);
				intent2.putExtra("imglist", (Serializable) list);
				intent2.putExtra("id", 0);
				startActivity(intent2);
			}
			break;
		case R.id.linaerLayout_hospital_addr:
			Intent intent_tel = new Intent();
			intent_tel.setAction(Intent.ACTION_CALL);
			// ACTION_CALL places the call directly rather than opening the dialer, and on Android
			// it needs the CALL_PHONE permission; the number is the trimmed text that the detail
			// reply set.
			intent_tel.setData(Uri.parse("tel:" + tel.getText().toString().trim()));
			startActivity(intent_tel);
			break;
		case R.id.relative_hospital_addr: {
			Intent mapIntent = new Intent(this, MapActivity.class);
			GpointInfo info = new GpointInfo();
			// Degrees are scaled to integer microdegrees and truncated toward zero by the cast,
			// for example 31.2304167 becomes 31230416; the start point comes from the latitude and
			// longitude strings stored in DBPreferences.
			info.mEndLat = (int) (mLat * 1E6);
			info.mEndLon = (int) (mLon * 1E6);
			info.mStartLat = (int) (Double.parseDouble(dbs.getLatitude()) * 1E6);
			info.mStartLon = (int) (Double.parseDouble(dbs.getLongitude()) * 1E6);
			mapIntent.putExtra("point", info);
			startIntent(mapIntent, this);
		}
			break;
		case R.id.button_set:
			// Retry turns off cache reading, reads the id again and repeats the detail request; a
			// successful reply then hides no_wifi.
			readCache = false;
			hospitalId = getIntent().getStringExtra("id");
			getHospitalDetailsRequest(this);
			break;
		case R.id.dialog_btn: {
			// Both dialog buttons dismiss the dialog and drop the reference, and dialog_btn then
			// opens the login screen.
			customDialog.dismiss();
			customDialog = null;
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
		}
			break;
		case R.id.dialog_delete: {
			customDialog.dismiss();
			customDialog = null;
		}
			break;
		}
	}

	private void getHospitalpic() {
		// The photo request uses its own URL and request code HOSPITALPIC, which matches the
		// HOSPITALPIC branch in the handler.
		String url = "http://203.0.113.1:90/HSP/Index.aspx?method=get_hospitalpic_list&hospital=" + hospitalId;
		RequstClient.get(url, new HttpResponseHandler(null,
				handler, HOSPITALPIC, new ResHospitalpic()));
	}

	@Override
	protected void onResume() {
		// Paired with StatService.onPause in onPause, so the page visit is timed between the two
		// calls; userid is refreshed from the stored settings on each resume.
		StatService.onResume(this);// 百度统计
		SettingPreferences sp = new SettingPreferences();
		userid = sp.getUserId();
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void addActivity() {
		// Registers this activity in the application-wide list kept by AppApplication.
		AppApplication.getInstance().addActivity(this);
	}
}
