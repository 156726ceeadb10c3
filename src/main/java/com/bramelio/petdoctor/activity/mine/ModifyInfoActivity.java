/*
 * Shows and edits either the signed-in user's profile or one pet's profile on a single screen with
 * an avatar and a list, and the "myType" intent extra picks which. onCreate fills the list from
 * values cached in SettingPreferences. Tapping a row either opens a sex-choice popup or starts
 * ModifyUpdateActivity for a text edit, and that edit comes back through onActivityResult. An
 * avatar change goes from camera or album to the ImageFilterHeadActivity crop screen and then to
 * an upload task. Every server call reports to the shared handler, which switches on msg.arg1 (0,
 * 1, QUERYPETINFO, UpdateIcon) to redraw the list and refresh the cache, while my_type and petid
 * decide which endpoints are called.
 */
package com.bramelio.petdoctor.activity.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.doctor.ImageFilterHeadActivity;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.UploadImageAsyncTask;
import com.bramelio.petdoctor.http.mode.QueryPetInfo;
import com.bramelio.petdoctor.http.mode.ResMyData;
import com.bramelio.petdoctor.uploadimage.Bimp;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.PhotoUtil;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.util.Utils;
import com.bramelio.petdoctor.view.CircleImageView;
import com.bramelio.petdoctor.view.CustomDialog;
import com.tencent.connect.auth.QQAuth;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的资料页面
 */
public class ModifyInfoActivity extends BaseActivity implements OnClickListener {
	private static final String SERVER_URL = "http://203.0.113.10:90/";
	private Button modify_exit;
	/**
	 * onCreate overwrites this from the "myType" extra: "mine" selects the user profile and any
	 * other value shows the pet view. Tapping the pet sex row forces it to "pet", and both
	 * onActivityResult and onClick compare against that value.
	 */
	String my_type = "mine";
	private FrontiaAuthorization mAuthorization;
	private TextView modify_title;
	private ListView listview;
	/**
	 * Request codes for startActivityForResult. IMAGE_CROP is the crop screen's result, and the
	 * other two are the camera and album pickers.
	 */
	final int SELECT_CAMERA = 1, SELECT_PHOTOS = 2, IMAGE_CROP  = 0;
	final int MODIFY_DATA = 4;
	
	/**
	 * Response codes for the handler, kept apart from 0 and 1, which the user-profile requests
	 * use, so that pet replies are parsed as QueryPetInfo.
	 */
	private static final int QUERYPETINFO = 5;
	private static final int UpdateIcon = 6;
	CircleImageView modify_item_img;
	/**
	 * Set by onTakePhoto before the camera starts and read back in the SELECT_CAMERA result,
	 * because the camera writes its image to this file.
	 */
	private	String mPhotosPath;
	String	imagePath ="";
	ImageLoader imageLoader;
	/**
	 * Replaced in pet mode by the "petId" extra and inserted into every pet update URL.
	 */
	String petid = "1";
	SettingPreferences sp = null;
	/**
	 * Logout confirmation dialog. It is kept in this field so repeated taps on the exit button
	 * don't stack dialogs.
	 */
	CustomDialog customDialog = null;
	String userId = null;
	private PopupWindow popupWindow;	//弹出菜单窗口
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_info_layout);
		imageLoader = new ImageLoader(ModifyInfoActivity.this);
		imageLoader.setDefaultImage(R.drawable.default_img);
		mAuthorization = Frontia.getAuthorization();
		my_type = getIntent().getStringExtra("myType");
		sp = new SettingPreferences();
		userId = sp.getUserId();
		initView();
		super.setHeadBack(this);
		// Seven values are cached, but setList reads only the first four (nickname, mobile, sex,
		// signature).
		if (my_type.equals("mine")) {
			super.setHeadTitle("修改资料");
			imageLoader.DisplayImage(sp.getPictureUrl(), modify_item_img);
			List<String> context = new ArrayList<String>();
			context.add(sp.getNicKName());
			context.add(sp.getMobile());
			context.add(sp.getSex());
			context.add(sp.getSignature());
			context.add(sp.getScroolBanner());
			context.add(sp.getPictureUrl());
			context.add(sp.getUserId());
			setList(context);
		}
		else {
			super.setHeadTitle("我的爱宠");
			modify_title = (TextView) findViewById(R.id.modify_title);
			modify_title.setText("爱宠头像");
			modify_exit.setVisibility(View.GONE);

			petid = getIntent().getStringExtra("petId");
			// A missing pet id, "-1" or "0" counts as having no pet, so the list shows titles only
			// and edits start from an empty string.
			if (petid != null && !petid.equals("-1") && !petid.equals("0")) {
				imageLoader.DisplayImage(sp.getPetPhotoURL_FaceIcon(), modify_item_img);
				List<String> context_pet = new ArrayList<String>();
				context_pet.add(sp.getPetNickName());
				// A cached pet sex of "1" or "GG" is normalised to "GG" and any other value
				// becomes "MM". The normalised value is written back to the cache.
				if (sp.getPetSex().equals("1") || sp.getPetSex().equals("GG")) {
					sp.setPetSex("GG");	
					context_pet.add("GG");
				}
				else {
					sp.setPetSex("MM");	
					context_pet.add("MM");
				}
				context_pet.add(sp.getPetAge());
				context_pet.add(sp.getPetBrandName());
				context_pet.add(sp.getPetHobby());
				setListPet(context_pet);
			}
			else
				setListPet(null);
		}
	}

	private void initView() {
		modify_item_img = (CircleImageView) findViewById(R.id.modify_item_img);
		modify_item_img.setBorderColor(getResources().getColor(R.color.group_bg));
		int w = AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
		// The border uses twice the dimension resource, so a 2px resource draws a 4px ring.
		modify_item_img.setBorderWidth(w * 2);//设置边框
		modify_exit = (Button) findViewById(R.id.modify_exit);
		modify_exit.setOnClickListener(this);
		findViewById(R.id.modify_setImg).setOnClickListener(this);	
		listview = (ListView) findViewById(R.id.modify_listview);
	}

	/**
	 * Row order defines the edit "type": onActivityResult treats the returned status 0 as
	 * nickname, 1 as mobile and 3 as signature. Index 2 (sex) never reaches it because that row
	 * opens a popup instead.
	 */
	final void setList(final List<String> context ) {
		String[] title = new String[] { "我的昵称", "绑定手机", "性别", "个性签名" };
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// context must hold at least four entries, or get(i) throws.
		for (int i = 0; i < title.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", title[i]);
			map.put("context",context.get(i));
			list.add(map);
		}
		listview.setAdapter(new SimpleAdapter(this, list,
				R.layout.modifi_info_item, new String[] { "title","context"},
				new int[] { R.id.modify_title, R.id.modify_text}));
		// Sizes the list to the full height of its rows so every row shows at once.
		setListViewHeight(listview, 0);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arg2 == 2) {
					ViewGroup viewgro = openPopupwin(R.layout.pop_sex_layout,R.id.sex_Linear);
					viewgro.findViewById(R.id.sex_man).setOnClickListener(ModifyInfoActivity.this);
					viewgro.findViewById(R.id.sex_woman).setOnClickListener(ModifyInfoActivity.this);
					viewgro.findViewById(R.id.sex_cancel).setOnClickListener(ModifyInfoActivity.this);
				}
				else {
					Intent intent = new Intent(ModifyInfoActivity.this,ModifyUpdateActivity.class);
					intent.putExtra("type", arg2);
					intent.putExtra("myType", my_type);
					// Passes the current value so the edit screen can start from it.
					intent.putExtra("context", context.get(arg2));
					startActivityForResult(intent, MODIFY_DATA);
				}
			}
		});
	}
	/**
	 * With a null context only titles are added, so every row has an empty value and taps send ""
	 * to the edit screen.
	 */
	public void setListPet(final List<String> context) {
		String[] title = new String[] { "爱宠昵称","爱宠性别","爱宠年龄","爱宠品种","爱宠兴趣爱好"};
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		if (context == null)
		for (int i = 0; i < title.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", title[i]);
			list.add(map);
		}
		else
		for (int i = 0; i < title.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", title[i]);
			// Only the display text gets the month suffix, so an age of 6 shows as "6个月". The
			// unsuffixed list captured by the click listener is what gets sent for editing.
			if (title[i].equals("爱宠年龄")) {
				map.put("context", context.get(i) + "个月");
			}else
			map.put("context",context.get(i));
			list.add(map);
		}
		listview.setAdapter(new SimpleAdapter(this, list,
				R.layout.modifi_info_item, new String[] { "title","context"},
				new int[] { R.id.modify_title, R.id.modify_text}));
		setListViewHeight(listview, 0);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Row 1 is pet sex. The shared sex popup is relabelled GG/MM, and my_type becomes
				// "pet" so onClick sends the choice to the pet endpoint.
				if (arg2== 1) {
					ViewGroup viewgro = openPopupwin(R.layout.pop_sex_layout,R.id.sex_Linear);
					viewgro.findViewById(R.id.sex_man).setOnClickListener(ModifyInfoActivity.this);
					TextView sex_man = (TextView)viewgro.findViewById(R.id.tv_sex_man);
					sex_man.setText("GG");
					viewgro.findViewById(R.id.sex_woman).setOnClickListener(ModifyInfoActivity.this);
					TextView sex_woman = (TextView)viewgro.findViewById(R.id.tv_sex_woman);
					sex_woman.setText("MM");
					viewgro.findViewById(R.id.sex_cancel).setOnClickListener(ModifyInfoActivity.this);	
					my_type = "pet";
				}else {
					Intent intent = new Intent(ModifyInfoActivity.this,ModifyUpdateActivity.class);
					intent.putExtra("type", arg2);
					intent.putExtra("myType", my_type);
					intent.putExtra("context", context == null ? "" : context.get(arg2));
					startActivityForResult(intent, MODIFY_DATA);
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case IMAGE_CROP:// 裁剪图片返回
			if (resultCode == RESULT_OK && data != null) {  
				// The crop screen returns the saved image path, and my_type decides whether the
				// user or the pet avatar is uploaded.
				imagePath = data.getStringExtra("path");
				if (my_type.equals("mine"))
					uploadImageRequest(imagePath);
				else
					updatePetFaceicon(imagePath);
			}
			break;
			
		case SELECT_CAMERA:	// 拍照返回
			if(resultCode == RESULT_OK) { 
				Intent intent = new Intent(this,ImageFilterHeadActivity.class);
				
				// The camera wrote the photo to mPhotosPath, so the result intent carries no
				// image. The file is decoded scaled to the screen size and re-saved before
				// cropping.
				Bitmap bmp = PhotoUtil.createLocalBitmap(mPhotosPath, mScreenWidth, mScreenHeight);
				if(bmp == null) {
					TagUtil.showToast("获取图片失败，请重试");
					return;
				}
				String path = PhotoUtil.saveToLocal(bmp);
				intent.putExtra("path", path);
				startActivityForResult(intent, IMAGE_CROP);
			}
			break;
		case SELECT_PHOTOS:	// 相册返回
			if(resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				
				Intent intent = new Intent(this,ImageFilterHeadActivity.class);
				
				// Decodes the picked album image from its URI. Only the path of the re-saved copy
				// goes to the crop screen, which is why the bitmap can be recycled afterwards.
				Bitmap bmp = Bimp.revitionImageUriSize(uri, this);
				if(bmp == null) {
					TagUtil.showToast("获取图片失败,请重试");
					return;
				}
				String path = PhotoUtil.saveToLocal(bmp);
				intent.putExtra("path", path);
				startActivityForResult(intent, IMAGE_CROP);
				
				if(bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
			break;
		case MODIFY_DATA:
			if (my_type.equals("mine")) {
				if(resultCode == RESULT_OK) {
					// The edit screen returns the row index as "status" and the new text as
					// "context".
					int type = data.getIntExtra("status", 0);
					String context = data.getStringExtra("context");
					if (type == 0)
						getMyNameRequest(context);
					else if (type == 1)
						getMyPhoneRequest(context);
					else if (type == 3)
						getMySignRequest(context);
				}
			}else if (my_type.equals("pet")) {
				if(resultCode == RESULT_OK) { 
					int type = data.getIntExtra("status", 0);
					String context = data.getStringExtra("context");
					// The pet value is URL-encoded once here, so a status of 2 with "6" produces
					// method=update_pet_age&petid=<petid>&petage=6.
					context = StringUtils.getURLEncoderString(context);
					String urlString = "";
				
					switch (type) {
					case 0:
						urlString = SERVER_URL
						+ "PET/Index.aspx?method=update_pet_nickname&petid=" + petid + "&petnickname="
						+ context;
						break;
					case 2:
						urlString = SERVER_URL
						+ "PET/Index.aspx?method=update_pet_age&petid=" + petid + "&petage="
						+ context;
						break;
					case 3:
						urlString = SERVER_URL
						+ "PET/Index.aspx?method=update_pet_brand&petid=" + petid + "&petbrandname="
						+ context;
						break;
					case 4:
						urlString = SERVER_URL
						+ "PET/Index.aspx?method=update_pet_hobby&petid=" + petid + "&pethobby="
						+ context;
						break;
					default:
						break;
					}
					updatePetInfo(urlString);
				}
			}
		default:
			break;
		}
	}
	
	
	//拍照
	private void onTakePhoto() {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		
		// Every capture uses the same file name, so each new photo overwrites the previous one.
		String filePath = Environment.getExternalStorageDirectory().getPath() + "/chongdaifu/Camera/";
		
		File dir = new File(filePath); 
		if( !dir.exists() ) {
			dir.mkdirs();
		}
		
		mPhotosPath = filePath + "chongwu" + ".jpg";
		
		// EXTRA_OUTPUT makes the camera write the full-size image to this file instead of
		// returning it in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(mPhotosPath)) );
		
		startActivityForResult(intent,SELECT_CAMERA);
	}	

	
	
	/**
	 * Inflates the given layout into a full-screen, focusable popup anchored at the bottom of the
	 * view with id layout_id. The popup is stored in popupWindow so that onClick can dismiss it,
	 * and the root is returned so the caller can wire the buttons.
	 */
	public ViewGroup openPopupwin(int layout, int layout_id) {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup menuView =  (ViewGroup) mLayoutInflater.inflate(layout, null, true);
		popupWindow = null;
		popupWindow = new PopupWindow(menuView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT ,true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PopupAnimation);     //设置加载动画  
		//显示窗口  
		popupWindow.showAtLocation((View) menuView.findViewById(layout_id), Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置  
		popupWindow.update();  
		
		return menuView;
	}
	
	
	/**
	 * Sets the list height to the sum of the rows' natural heights, plus the dividers between
	 * rows, plus lenght. For example, four 100px rows with 2px dividers give 400 + 2*3 + 0 = 406.
	 */
	public static void setListViewHeight(ListView listView, int lenght) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its unconstrained
			// height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1))+lenght;
		listView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_setImg:
			ViewGroup viewgro = openPopupwin(R.layout.pop_camer_layout,R.id.carmel_Linear);
			viewgro.findViewById(R.id.proint_cameri).setOnClickListener(this);
			viewgro.findViewById(R.id.proint_album).setOnClickListener(this);
			viewgro.findViewById(R.id.proint_cancel).setOnClickListener(this);
			break;
		case R.id.modify_exit:
			// A new dialog is built only when none exists or the previous one is no longer
			// showing.
			if(customDialog == null){
				customDialog = new CustomDialog(this);
				customDialog.setCanceledOnTouchOutside(false);
				customDialog.show();
				customDialog.setProgressMsg("真的要退出登录吗？");
				customDialog.setButtonMsg("狠心退出");
				customDialog.setButtonOnClickListener(this);
				customDialog.setImgOnClickListener(this);
			} else if(!customDialog.isShowing()){
					customDialog = null;
					customDialog = new CustomDialog(this);
					customDialog.setCanceledOnTouchOutside(false);
					customDialog.show();
					customDialog.setProgressMsg("真的要退出登录吗？");
					customDialog.setButtonMsg("狠心退出");
					customDialog.setButtonOnClickListener(this);
					customDialog.setImgOnClickListener(this);
			}
			break;
		case R.id.proint_cameri:
			// The camera path needs external storage mounted, because onTakePhoto writes the photo
			// there.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				onTakePhoto();
			} else {
				Toast.makeText(this, "请插入SD卡", Toast.LENGTH_SHORT).show();
			}
			popupWindow.dismiss();
			break;
		case R.id.proint_album:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, SELECT_PHOTOS);
			popupWindow.dismiss();
			break;
		case R.id.proint_cancel:
			popupWindow.dismiss();
			break;
		case R.id.sex_man:
			popupWindow.dismiss();
			// Pet and user sex use different codes: the pet endpoint takes 1 for GG and 2 for MM,
			// while the user endpoint takes 1 for male and 0 for female.
			if (my_type.equals("pet")) {
				String urlString = SERVER_URL
						+ "PET/Index.aspx?method=update_pet_sex&petid=" + petid + "&petsex="
						+ "1";
					updatePetInfo(urlString);
			}
			else
				getMySexRequest("1");
			break;
		case R.id.sex_woman:
			popupWindow.dismiss();
			if (my_type.equals("pet")) {
				String urlString = SERVER_URL
						+ "PET/Index.aspx?method=update_pet_sex&petid=" + petid + "&petsex="
						+ "2";
					updatePetInfo(urlString);
			}
			else
				getMySexRequest("0");
			break;
		case R.id.sex_cancel:
			popupWindow.dismiss();
			break;
			
		case R.id.dialog_btn:		//退出登录
			customDialog.dismiss();
			customDialog =  null;
			//Tencent
			QQAuth mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
			mQQAuth.logout(this);
			//Baidu
			quiteQQWeiboLogout();
			//清除本地保存的用户信息
			Utils.setBind(false);
			SettingPreferences spf = new SettingPreferences();
			spf.setPictureUrl("");  
			spf.setUserId("");
			spf.setMobile("");
			spf.setNickName("");
			spf.setPetID("");
			spf.setSignature("");
			spf.setPictureId("");
			spf.setSex("");
			spf.setPetAge("");
			spf.setPetNickName("");
			spf.setPetHobby("");
			spf.setPetBrandName("");
			spf.setPetPhotoURL_FaceIcon("");
			spf.setPetCatalogName("");
			spf.setPetID("");
			spf.setPetSex("");;
			
			SharedPreferences spfs = getSharedPreferences("info",Context.MODE_PRIVATE);
			// Clears the stored consultation info in the "info" preferences as well, so it does
			// not carry over to the next account.
			spfs.edit().putString("consultationInfo", "").commit();   
			// RESULT_OK tells the calling screen that the user logged out.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.dialog_delete:		//取消退出
			customDialog.dismiss();
			customDialog =  null;
			break;
		default:
			break;
		}
	}
	
	/**
	 * The nickname is URL-encoded before it is appended. The reply comes back with code 0, which
	 * rebuilds the list and refreshes the cached profile.
	 */
	private void getMyNameRequest(String nickname)  {

		String urlEncodeString = StringUtils.getURLEncoderString(nickname);
		String url =  SERVER_URL + "USR/Index.aspx?method=update_user_nickname&userid="
		+ userId + "&nickname="+urlEncodeString;
		RequstClient.get(url, new HttpResponseHandler(this,handler, 0, new ResMyData()));
	}
	
	private void getMyPhoneRequest(String mobile)  {
		String urlEncodeString = StringUtils.getURLEncoderString(mobile);
		String url =  SERVER_URL + "USR/Index.aspx?method=update_user_mobile&userid="
		+ userId + "&mobile=" + urlEncodeString;
		RequstClient.get(url, new HttpResponseHandler(this,handler, 0, new ResMyData()));
	}
	
	private void getMySignRequest(String sign)  {
		String urlEncodeString = StringUtils.getURLEncoderString(sign);
		String url =  SERVER_URL + "USR/Index.aspx?method=update_user_sign&userid="
		+ userId + "&signature=" + urlEncodeString;
		RequstClient.get(url, new HttpResponseHandler(this,handler, 0, new ResMyData()));
	}
	
	/**
	 * Sex is sent as a fixed digit, so no encoding is applied.
	 */
	private void getMySexRequest(String sex)  {
		String url =  SERVER_URL + "USR/Index.aspx?method=update_user_sex&userid="
		+ userId + "&sex=" + sex;
		RequstClient.get(url, new HttpResponseHandler(this,handler, 0, new ResMyData()));
	}
	
	@SuppressLint("NewApi")
	private void uploadImageRequest(String Imgurl) {
		StringBuffer sb = new StringBuffer();
		String userid = StringUtils.getURLEncoderString(userId);
		sb.append(SERVER_URL + "USR/Index.aspx?method=update_user_faceicon");
		sb.append("&userid=");
		sb.append(userid);
		File[] fileLine = null;
		try {
			if (!Imgurl.equals(null)|| !"".equals(Imgurl)) {
				File file = new File(Imgurl);
				fileLine = new File[] { file };
			}
		} catch (Exception e) {
		}
		try {
			String url = SERVER_URL + "USR/Index.aspx";
			new UploadImageAsyncTask(ModifyInfoActivity.this, url, 1, fileLine,
					sb.toString(), handler, new ResMyData()).execute();
		} catch (Exception e) {
			e.printStackTrace();
			TagUtil.showLogError("UpdateService--" + e.toString());
		}
	}
	
	private void quiteQQWeiboLogout() {
		// Clears the stored Sina Weibo authorization, and resets the current Frontia account only
		// when that clearing reports success.
		boolean result = mAuthorization.clearAuthorizationInfo(FrontiaAuthorization.MediaType.SINAWEIBO.toString());
		if (result) {
			Frontia.setCurrentAccount(null);
		}
	}

	private void updatePetInfo(String url) {
		// Every pet field update replies with code QUERYPETINFO, so the reply is parsed as
		// QueryPetInfo and redraws the pet list.
		RequstClient.get(url, new HttpResponseHandler(this,handler, QUERYPETINFO, new QueryPetInfo()));
	}
	
	/**
	 * Same upload pattern as uploadImageRequest, but it targets the pet endpoint with petid, and
	 * the reply code UpdateIcon is handled like a pet info update.
	 */
	private void updatePetFaceicon(String imageUrl) {
		StringBuffer sb = new StringBuffer();
		sb.append(SERVER_URL + "PET/Index.aspx?method=update_pet_faceicon&petid=");
		sb.append(petid);
		File[] fileLine = null;
		try {
			if (!imageUrl.equals(null)|| !"".equals(imageUrl)) {
				File file = new File(imageUrl);
				fileLine = new File[] { file };
			}
		} catch (Exception e) {
		}
		try {
			String url = SERVER_URL + "PET/Index.aspx";
			new UploadImageAsyncTask(ModifyInfoActivity.this, url, UpdateIcon, fileLine,
					sb.toString(), handler, new QueryPetInfo()).execute();
		} catch (Exception e) {
			e.printStackTrace();
			TagUtil.showLogError("UpdateService--" + e.toString());
		}
	}
	
	ResultHandler handler = new ResultHandler(this){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This local preferences object shadows the activity field inside handleMessage.
			// getPetInfo, a separate method, uses the field instead.
			SettingPreferences sp = new SettingPreferences();
			if (ResultHandler.RESPONSE_SUCCESS == msg.what) {
				switch (msg.arg1) {
				case 0:
					ResMyData res = (ResMyData) msg.obj;
					imageLoader.DisplayImage(res.data.PhotoURL_FaceIcon, modify_item_img);
					List<String> context = new ArrayList<String>();
					context.add(res.data.NickName);
					// The second row shows the mobile number, falls back to the account name when
					// the mobile is empty, and is left empty when both are.
					if (!res.data.Mobile.isEmpty()) 
						context.add(res.data.Mobile);
					else {
						if (!res.data.UserAccount.isEmpty())
							  context.add(res.data.UserAccount);
						else
							context.add(res.data.Mobile);
					}
					
					// The server sends sex as a boolean: true shows and caches "男" (male), false
					// "女" (female). The cache therefore holds display text, not the digit that was
					// sent.
					if (res.data.Sex) {
						context.add("男");
						sp.setSex("男");
					}
					else {
						context.add("女");
						sp.setSex("女");
					}
					context.add(res.data.Signature);
					setList(context);
					sp.setMobile(res.data.Mobile);
					sp.setNickName(res.data.NickName);
					sp.setSignature(res.data.Signature);
					break;
					
				case 1:
					// Reply to the user avatar upload: the list is rebuilt, but only the new
					// picture URL is written to the cache.
					ResMyData res1 = (ResMyData) msg.obj;
					imageLoader.DisplayImage(res1.data.PhotoURL_FaceIcon, modify_item_img);
					List<String> context1 = new ArrayList<String>();
					context1.add(res1.data.NickName);
					context1.add(res1.data.Mobile);
					if (res1.data.Sex) 
						context1.add("男");
					else
						context1.add("女");
					context1.add(res1.data.Signature);
					setList(context1);
					sp.setPictureUrl(res1.data.PhotoURL_FaceIcon);
					break;
				case QUERYPETINFO:
					getPetInfo(msg);
					break;
				case UpdateIcon:
					getPetInfo(msg);
					break;
				default:
					break;
				}
			}
		}
		
		// Redraws the pet screen from the server's copy and writes each field back to the cache. A
		// PetSex of "1" becomes "GG" and any other value "MM", matching the normalisation in
		// onCreate.
		private void getPetInfo(Message msg) {
			QueryPetInfo qpetInfo = (QueryPetInfo) msg.obj;
			imageLoader.DisplayImage(qpetInfo.data.PetPhotoURL_FaceIcon, modify_item_img);
			List<String> context_pet = new ArrayList<String>();
			context_pet.add(qpetInfo.data.PetNickName);
			if (qpetInfo.data.PetSex.equals("1")) {
				sp.setPetSex("GG");	
				context_pet.add("GG");
			}
			else {
				sp.setPetSex("MM");	
				context_pet.add("MM");
			}
			// The age is stored raw, and setListPet adds the month suffix only for display.
			context_pet.add(qpetInfo.data.PetAge);
			context_pet.add(qpetInfo.data.PetBrandName);
			context_pet.add(qpetInfo.data.Hobby);
			setListPet(context_pet);
			sp.setPetAge(qpetInfo.data.PetAge);
			sp.setPetNickName(qpetInfo.data.PetNickName);
			sp.setPetHobby(qpetInfo.data.Hobby);
			sp.setPetBrandName(qpetInfo.data.PetBrandName);
			sp.setPetPhotoURL_FaceIcon(qpetInfo.data.PetPhotoURL_FaceIcon);
			sp.setPetCatalogName(qpetInfo.data.CatalogName);
			sp.setPetID(qpetInfo.data.ID);
		}
		
	};

@Override
    protected void onResume() {
        // Page statistics calls are paired in onResume and onPause so the page's visible time is
        // tracked.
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
		// Registers this screen in the application-wide activity list kept by AppApplication.
		AppApplication.getInstance().addActivity(this);	
	}
}
