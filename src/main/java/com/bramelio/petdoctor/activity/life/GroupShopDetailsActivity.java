/*
 * Shows one group-buy shop deal, whose ID arrives as the "data" intent extra, and lets a logged-in
 * user add it to or remove it from their collection. onCreate builds the image options and binds
 * the views. It then sends the detail request and, only when a user ID is stored, the
 * collection-status request. Every reply comes back to the one ResultHandler, which tells them
 * apart by arg1: 0 is detail, 1 is added, 2 is status and 3 is removed. IfSave and collectionId
 * carry the collection state from the handler to the checkbox click, and picList, filled by the
 * detail reply, feeds the photo viewer opened from the header image.
 */
package com.bramelio.petdoctor.activity.life;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.LoginActivity;
import com.bramelio.petdoctor.db.DBPreferences;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.PicInfo;
import com.bramelio.petdoctor.http.mode.ResDiscussInfo;
import com.bramelio.petdoctor.http.mode.ResStyleDetail;
import com.bramelio.petdoctor.uploadimage.PhotoShowActivity;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.view.AnimateFirstDisplayListener;
import com.bramelio.petdoctor.view.CustomDialog;
import com.bramelio.petdoctor.view.DampView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 团购商家详情
 */
public class GroupShopDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private DampView dampview;
	private ImageView imgView;
	private TextView price, oldprice, effectiveTime, pic_showmore, addr, tel, group_item,
			infoTx;
	private CheckBox detail_save;// 收藏

	private DisplayImageOptions options;

	/**
	 * Shop ID sent with the detail, status and add requests; it stays empty when the intent has no
	 * "data" extra.
	 */
	private String id = "";
	/**
	 * Login prompt; null when none has been built, and both dialog-button branches in onClick
	 * reset it to null after dismissing it.
	 */
	private CustomDialog customDialog = null;
	/**
	 * Set to 1 by a status reply that reports the deal as collected or by a successful add, and
	 * back to 0 by a successful removal; the checkbox click reads it to choose between removing
	 * and adding.
	 */
	private int IfSave = 0;
	/**
	 * Collection record ID taken from the add or status reply; it is the only argument of the
	 * removal request and is cleared when removal succeeds.
	 */
	private String collectionId = "";
	/**
	 * Stays null until the detail reply arrives, so tapping the image before then opens nothing.
	 */
	private List<PicInfo> picList = null;
	private DBPreferences dbs;
	
	// 商家经纬度
	private double mLat = 0;
	private double mLon = 0;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_buy_details_head);
		
		String dataInfo = getIntent().getStringExtra("data");
		// Images fall back to the fail drawable when the URL is empty or loading fails, are
		// decoded as RGB_565 with subsampling, and are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_img_fail)
				.showImageOnFail(R.drawable.default_img_fail)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .build();
		if (dataInfo != null) {
			id = dataInfo;
		}

		initView();

		getCommentsRequest();
		
		// The status request needs a user ID; without one the checkbox keeps its layout state
		// until a click asks for login.
		if(!new SettingPreferences().getUserId().equals("")){
			ChagSaveRequest(id, new SettingPreferences().getUserId());
		}
	}

	private void initView() {

		setHeadBack(this);
		setHeadTitle("特惠详情");
		dampview = (DampView) findViewById(R.id.dampview);
		imgView = (ImageView) findViewById(R.id.product_img);
		price = (TextView) findViewById(R.id.price);
		detail_save = (CheckBox) findViewById(R.id.check_detail_group);
		oldprice = (TextView) findViewById(R.id.old_price);
		effectiveTime = (TextView) findViewById(R.id.effective_time);
		pic_showmore = (TextView) findViewById(R.id.pic_showmore);
		tel = (TextView) findViewById(R.id.tel);
		addr = (TextView) findViewById(R.id.group_address);
		group_item = (TextView) findViewById(R.id.group_item);
		infoTx = (TextView) findViewById(R.id.group_info);

		// The header image height is 53% of the screen width, truncated to an int: a
		// 1080-pixel-wide screen gives 572.4, so 572.
		imgView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int) (mScreenWidth * 0.53)));
		imgView.setOnClickListener(this);
		detail_save.setOnClickListener(this);
		dampview.setImageView(imgView);
		findViewById(R.id.buy_detail_rel).setOnClickListener(this);
	}


	/**
	 * 获取商家详情
	 */
	private void getCommentsRequest() {
		String url = "http://203.0.113.10:90/PET/Index.aspx?method=get_spa_info&SpaID=" + id;
		RequstClient.get(url, new HttpResponseHandler(this, handler,
				0, new ResDiscussInfo()));

	}
	
	
	/**
	 * 收藏请求
	 */
	private void SaveRequest(String id,String userid) {
		// The reply comes back as arg1 1, which marks the deal as collected and stores the new
		// record ID.
		String url = "http://203.0.113.10:90/USR/Index.aspx?method=add_Collection&dataID="+id+"&userid="+userid+"&flag=5";
		RequstClient.get(url, new HttpResponseHandler(null, handler, 1,
				new ResStyleDetail()));
	}
	
	/**
	 * 收藏状态
	 */
	private void ChagSaveRequest(String id,String userid) {
		// The reply comes back as arg1 2.
		String url = "http://203.0.113.10:90/USR/Index.aspx?method=get_collection&dataID="+id+"&userid="+userid+"&flag=5";
		RequstClient.get(url, new HttpResponseHandler(null, handler, 2,
				new ResStyleDetail()));
	}
	
	/**
	 * 取消收藏
	 */
	private void CalseSaveRequest(String id) {
		// The reply comes back as arg1 3. This request takes the collection record ID, not the
		// shop ID, so collectionId must already be set by an earlier add or status reply.
		String url = "http://203.0.113.10:90/USR/Index.aspx?method=del_collection&collectionID="+id;
		RequstClient.get(url, new HttpResponseHandler(null, handler, 3,
				new ResStyleDetail()));
	}

	@SuppressWarnings("deprecation")
	private ResultHandler handler = new ResultHandler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Detail reply: hides the hide_view cover, fills the text views and header image, and
			// rebuilds picList.
			if (ResultHandler.RESPONSE_SUCCESS == msg.what && msg.arg1 == 0) {
				findViewById(R.id.hide_view).setVisibility(View.GONE);
				ResDiscussInfo res = (ResDiscussInfo) msg.obj;
				
				setHeadTitle(res.data.SpaName);
				group_item.setText(res.data.SpaInfo);
				infoTx.setText(res.data.Introduction);
				tel.setText(res.data.StoreTel);
				price.setText("￥" + res.data.CurrentPrice);
				// The original price is drawn struck through.
				oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				oldprice.setText("￥" + res.data.OriginalPrice);
				addr.setText(res.data.StoreAddr);
				// Each validity value is cut at its first space and only the text before it is
				// kept, then the two parts are joined with 至; both values must contain a space for
				// substring to succeed.
				effectiveTime.setText(res.data.StartValidity.substring(0,
						res.data.StartValidity.indexOf(" "))
						+ " 至 "
						+ res.data.EndValidity.substring(0,
								res.data.EndValidity.indexOf(" ")));
				ImageLoader.getInstance().displayImage(res.data.PhotoUrl_FaceCover, imgView,options, 
	                	new AnimateFirstDisplayListener());
				pic_showmore.setVisibility(View.VISIBLE);

				// The cover is always element 0 of picList, followed by the shop's extra pictures,
				// so the list handed to the viewer begins with the header picture.
				picList = new ArrayList<PicInfo>();
				PicInfo info = new PicInfo();
				info.PhotoURL_Original = res.data.PhotoUrl_FaceCover;
				picList.add(info);
				if (res.data.SPAPic.items.size() > 0) {
					picList.addAll(res.data.SPAPic.items);
				}

			} else if (ResultHandler.RESPONSE_SUCCESS == msg.what
					&& msg.arg1 == 2) {
				ResStyleDetail res = (ResStyleDetail) msg.obj;

				// Any reply message other than 未收藏 counts as collected, and then res.data.ID is
				// kept as the record to delete later.
				if(!res.msg.equals("未收藏")){
					detail_save.setText("取消收藏");
					detail_save.setChecked(true);
					IfSave = 1;
					collectionId = res.data.ID;
				}else{
					detail_save.setChecked(false);
				}
				
			} else if (ResultHandler.RESPONSE_SUCCESS == msg.what && msg.arg1 == 1) {
				ResStyleDetail res = (ResStyleDetail) msg.obj;
				 // A successful add sets the same state as a status reply that reports the deal as
				 // collected.
				 detail_save.setText("取消收藏");
				 detail_save.setChecked(true);
				 IfSave = 1;
				 collectionId = res.data.ID;
				 TagUtil.showToast("收藏成功");
			}else if(ResultHandler.RESPONSE_SUCCESS == msg.what && msg.arg1 == 3){
				// Removal resets both the label and the saved state, so the next click adds again.
				detail_save.setText("点我收藏");
				detail_save.setChecked(false);
				IfSave = 0;
				collectionId = "";
	        	TagUtil.showToast("取消收藏");
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_img:
			// The viewer opens only after the detail reply has filled picList.
			if (null != picList && picList.size() > 0) {
				Intent intent = new Intent(this, PhotoShowActivity.class);
				intent.putExtra("imglist", (Serializable) picList);
				intent.putExtra("id", 0);
				startActivity(intent);
			}
			break;
		// Login button of the prompt: the dialog is dismissed and dropped before the login screen
		// opens, so a later click builds a fresh one.
		case R.id.dialog_btn:
			customDialog.dismiss();
			customDialog = null;
			this.startActivity(new Intent(GroupShopDetailsActivity.this, LoginActivity.class));
			break;
		case R.id.dialog_delete:
			customDialog.dismiss();
			customDialog = null;
			break;
		case R.id.check_detail_group:
			// Without a stored user ID, the click's own toggle is undone and a login prompt is
			// shown. A new dialog is built only when none exists or the current one is no longer
			// showing, so prompts never stack.
			if(new SettingPreferences().getUserId().equals("")){
				detail_save.setChecked(false);
				if(customDialog == null){
					customDialog = new CustomDialog(GroupShopDetailsActivity.this);
					customDialog.setCanceledOnTouchOutside(false);
					customDialog.show();
					customDialog.setProgressMsg("登录后才能收藏哦！");
					customDialog.setButtonOnClickListener(this);
					customDialog.setImgOnClickListener(this);
				}else if(!customDialog.isShowing()){
					customDialog = null;
					customDialog = new CustomDialog(GroupShopDetailsActivity.this);
					customDialog.setCanceledOnTouchOutside(false);
					customDialog.show();
					customDialog.setProgressMsg("登录后才能收藏哦！");
					customDialog.setButtonOnClickListener(this);
					customDialog.setImgOnClickListener(this);
				}
			}else{
				// With a user, the checkbox keeps the state the click gave it until the handler
				// confirms; IfSave decides whether the click removes or adds.
				if(IfSave == 1){
					CalseSaveRequest(collectionId);
				}else{
				    SaveRequest(id,new SettingPreferences().getUserId());
				}
			}
			break;
		case R.id.buy_detail_rel:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// Dials whatever text tel holds, which the detail reply fills; ACTION_DIAL opens the
			// dialer with the number filled in and does not place the call.
			intent.setData(Uri.parse("tel:" + tel.getText().toString().trim()));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Page statistics start here and are paired with StatService.onPause below.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	/**
	 * 把Activity加入到application管理中
	 */
	@Override
	protected void addActivity() {
		AppApplication.getInstance().addActivity(this);
	}
}
