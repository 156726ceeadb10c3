/*
 * Fragment screen where a user writes a consultation about a pet, picks a breed and optionally
 * attaches one photo, then submits it. The photo path runs from a picker popup to the camera or
 * gallery, through ImageCropActivity, and back as a saved local file kept in photourl_original.
 * The draft text is kept in the "info" preferences so it survives restarts. Submitting reads the
 * form, builds a query string and hands it, with any photo, to UploadImageAsyncTask. The result
 * arrives in handler, which clears the form on success.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.Constants;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.UploadImageAsyncTask;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.util.EmojiUtil;
import com.bramelio.petdoctor.util.PhotoUtil;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.view.CascadingMenuPopWindow;
import com.bramelio.petdoctor.view.CascadingMenuViewOnSelectListener;
import com.bramelio.petdoctor.view.MenuItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

public class WantAdviceFragment extends Fragment implements View.OnClickListener {
	private View parentView;
	/**
	 * Default only; getAdvince replaces it with the id from SettingPreferences before each upload.
	 */
	private String userid = "1";
	private String sex = "公";
	/**
	 * Never assigned in the shown code, so the upload encodes this null inside a try.
	 */
	private String ill = null;
	private String consultationInfo;
	private String imagePath = "";
	private String brand;
	/**
	 * Holds the string last delivered by the breed menu listener; used as a prefix when the chosen
	 * breed is the generic "other" entry.
	 */
	private String brands;
	/* 照片信息 */
	private String photourl_original;
	private InputMethodManager inputManager;

	private ImageView img_show;
	private TextView img_text;
	private RelativeLayout want_showIMG;
	private EditText want_edit_info;

	private String[] deparment_list = { "外科", "牙科", "内科", "传染科", "寄生科" };
	private int[] deparment_imagelist = { R.drawable.de_surgery,
			R.drawable.de_dental, R.drawable.de_internel,
			R.drawable.de_infectious, R.drawable.de_parasite };
	/**
	 * Flags parallel to deparment_list: a value of 1 at index i makes getdate mark that department
	 * with a check icon.
	 */
	private int[] deparment_img = new int[6];

	private SimpleAdapter adapt;
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private final int SELECT_CAMERA = 1, SELECT_PHOTOS = 2;
	private final int IMAGE_CROP = 0;
	/**
	 * Fixed camera output file, so each new capture overwrites the previous one.
	 */
	private String mPhotosPath;

	private SharedPreferences spf;
	private CascadingMenuPopWindow cascadingMenuPopWindow = null;
	private ArrayList<MenuItem> menuItems=new ArrayList<MenuItem>();
	private PopupWindow popupWindow;

	private TextView vareities_text;
	private LinearLayout vareities_line;

	private EditText vareities_edit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.want_advice_layout, container,
				false);
		DisplayMetrics metric = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		inputManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		init();
		return parentView;
	}

	private void init() {
		// The key "consultationInfo" in this file holds the unsent draft text.
		spf = getActivity().getSharedPreferences("info",
				Context.MODE_PRIVATE);
		
		parentView.findViewById(R.id.want_img).setOnClickListener(this);
		parentView.findViewById(R.id.want_vareities).setOnClickListener(this);
		parentView.findViewById(R.id.want_advince).setOnClickListener(this);
		/* 照片信息 */
		parentView.findViewById(R.id.delete_img).setOnClickListener(this);
		want_edit_info = ((EditText) parentView.findViewById(R.id.want_edit_info));
		want_showIMG = ((RelativeLayout) parentView
				.findViewById(R.id.want_showIMG));
		img_text = ((TextView) parentView.findViewById(R.id.img_text));
		img_show = ((ImageView) parentView.findViewById(R.id.want_imgshow));

		vareities_text = ((TextView) parentView.findViewById(R.id.vareities_text));
		vareities_line=(LinearLayout) parentView.findViewById(R.id.vareities_line);
		vareities_edit=(EditText) parentView.findViewById(R.id.vareities_edit);
		// The breed edit box starts disabled; the breed is chosen only through the cascading menu.
		vareities_edit.setEnabled(false);
		
		// Restores the saved draft and puts the cursor at its end.
		want_edit_info.setText(spf.getString("consultationInfo", ""));
		want_edit_info.setSelection(want_edit_info.length());
		want_edit_info.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Saves the trimmed text on every keystroke, so the stored draft always matches
				// the field.
				String infoString = want_edit_info.getText().toString().trim();
				spf.edit().putString("consultationInfo", infoString).commit();
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	/**
	 * Inflates the given layout into a full-screen, focusable PopupWindow, shows it from the
	 * bottom and returns the root so the caller can wire up its buttons.
	 */
	public ViewGroup openPopupwin(int layout, int layout_id) {
		ViewGroup menuView = (ViewGroup) ((LayoutInflater) getActivity()
				.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE))
				.inflate(layout, null, true);
		popupWindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PopupAnimation); // 设置动画
		popupWindow.showAtLocation((View) menuView.findViewById(layout_id),
				Gravity.BOTTOM, 0, 0);
		popupWindow.update();
		return menuView;
	}

	/* 弹出拍照/相册选择窗口 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Message 2 comes from the want_img click; it hides the keyboard, then opens the
			// camera/album picker only if no picker window exists or the last one is closed, which
			// prevents stacking two pickers.
			if (msg.what == 2) {
				inputManager.hideSoftInputFromWindow(
						want_edit_info.getWindowToken(), 0); // 强制隐藏键盘
				if (popupWindow == null) {
					ViewGroup v = openPopupwin(R.layout.pop_camer_layout,
							R.id.carmel_Linear);
					v.findViewById(R.id.proint_cameri).setOnClickListener(
							WantAdviceFragment.this);
					v.findViewById(R.id.proint_album).setOnClickListener(
							WantAdviceFragment.this);
					v.findViewById(R.id.proint_cancel).setOnClickListener(
							WantAdviceFragment.this);
				} else {
					if (!popupWindow.isShowing()) {
						ViewGroup v = openPopupwin(R.layout.pop_camer_layout,
								R.id.carmel_Linear);
						v.findViewById(R.id.proint_cameri).setOnClickListener(
								WantAdviceFragment.this);
						v.findViewById(R.id.proint_album).setOnClickListener(
								WantAdviceFragment.this);
						v.findViewById(R.id.proint_cancel).setOnClickListener(
								WantAdviceFragment.this);
					}
				}
			}
		}
	};

	/**
	 * 拍照
	 */
	private void onTakePhoto() {
		// 调用系统相机拍照
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
		// 创建照片保存目录
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/chongdaifu" + "/Camera/";
		// Creates the app's camera folder on external storage when it is missing, so the camera
		// can write mPhotosPath.
		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}
		mPhotosPath = path + "chongwu" + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				mPhotosPath)));
		startActivityForResult(intent, SELECT_CAMERA);
	}

	/**
	 * Drives the photo flow: camera or gallery results are first sent to ImageCropActivity with a
	 * "path" extra, and its IMAGE_CROP result carries the cropped "path" back.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case IMAGE_CROP:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// 显示图片
					imagePath = data.getStringExtra("path");
					// A 100x100 bitmap is used only for the on-screen preview, while a PIC_WIDTH
					// square copy is saved and its path kept for the upload.
					Bitmap bitmap = PhotoUtil.createLocalBitmap(imagePath, 100,
							100);
					photourl_original = PhotoUtil.saveToLocal(PhotoUtil
							.createLocalBitmap(imagePath, Constants.PIC_WIDTH,
									Constants.PIC_WIDTH));
					img_text.setVisibility(View.GONE);
					want_showIMG.setVisibility(View.VISIBLE);
					img_show.setImageBitmap(bitmap);
				}
			}
			break;
		case SELECT_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				// 跳到裁剪界面
				Intent imageeditIntent = new Intent(getActivity(),
						ImageCropActivity.class);
				imageeditIntent.putExtra("path", mPhotosPath);
				startActivityForResult(imageeditIntent, IMAGE_CROP);
			}
			break;
		case SELECT_PHOTOS:
			if (resultCode == Activity.RESULT_OK) {
				// Gallery images are decoded from the content URI and saved to a local file first,
				// because the crop screen takes a file path rather than a URI.
				Uri uri = data.getData();
				Intent imageeditIntent = new Intent(getActivity(),
						ImageCropActivity.class);

				ContentResolver cr = getActivity().getContentResolver();
				Bitmap bmp;
				try {
					bmp = BitmapFactory.decodeStream(cr.openInputStream(uri));
					String path = PhotoUtil.saveToLocal(bmp);
					imageeditIntent.putExtra("path", path);
					startActivityForResult(imageeditIntent, IMAGE_CROP);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "选择图片失败,请重新选择", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * The first call only builds the window and attaches the selection listener; each later call
	 * dismisses the window if it is showing, otherwise shows it.
	 */
	private void showPopMenu() {
		if (cascadingMenuPopWindow == null) {
			cascadingMenuPopWindow = new CascadingMenuPopWindow(getActivity(),
					menuItems);
			cascadingMenuPopWindow.setFocusable(true);
			cascadingMenuPopWindow.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
		} else if (cascadingMenuPopWindow != null
				&& cascadingMenuPopWindow.isShowing()) {
			cascadingMenuPopWindow.dismiss();
		} else {
			cascadingMenuPopWindow.showPop();
		}
	}

	/**
	 * Rebuilds listItem with one map per department: its name under "ItemText", its icon under
	 * "ItemDeImage" and, under "ItemIMG", the check drawable or null depending on deparment_img.
	 */
	public void getdate() {
		if (listItem.size() != 0 || listItem != null) {
			listItem.clear();
		}
		for (int i = 0; i < deparment_list.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", deparment_list[i]);
			map.put("ItemDeImage", deparment_imagelist[i]);
			if (deparment_img[i] == 1) {
				map.put("ItemIMG", R.drawable.select_sys);
			} else {
				map.put("ItemIMG", null);
			}
			listItem.add(map);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.proint_cameri:
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				onTakePhoto();
			} else {
				Toast.makeText(this.getActivity(), "请插入SD卡", Toast.LENGTH_SHORT)
						.show();
			}
			// The picker is dismissed whether or not the camera could be started.
			popupWindow.dismiss();
			break;
		case R.id.proint_album:
			// 打开本地相册SELECT_PHOTOS
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, SELECT_PHOTOS);
			popupWindow.dismiss();
			break;
		case R.id.proint_cancel:
			popupWindow.dismiss();
			break;
		case R.id.deparment_deletePop:
			popupWindow.dismiss();
			break;
		case R.id.want_img:
			/* 弹出选择图片窗口 */
			mHandler.sendMessageDelayed(mHandler.obtainMessage(2), 10);
			break;
		case R.id.delete_img:
			img_text.setVisibility(View.VISIBLE);
			want_showIMG.setVisibility(View.GONE);
			img_show.setImageBitmap(null);
			photourl_original = null;
			break;
		case R.id.want_vareities://品种选择
			//数据源
			if(menuItems!=null){
				menuItems.clear();
			}
			int[] arr_image=new int[]{R.drawable.dog_icon,R.drawable.cat_icon};
			String[] group=new String[]{"狗狗","猫咪","其它"};
			String[] dog=new String[]{"比熊","博美","贵宾","蝴蝶","金毛","牧羊","泰迪","松狮","其它"};
			String[] cat=new String[]{"波斯猫","布偶猫","东方长毛猫","金吉拉猫","美国短毛猫","孟加拉豹猫","英国短毛猫","俄罗斯猫","暹罗猫","其它"};
			String[] pet=new String[]{"巴西龟","垂耳兔","忌廉兔","仓鼠","龙猫","其它"};
			 for(int j=0;j<group.length;j++){
				 ArrayList<MenuItem> menu_item=new ArrayList<MenuItem>();
				 for(int i=0;i<dog.length;i++){
					 if(j==0){
						 menu_item.add(new MenuItem(false, dog[i],null));
					 }
				}
				 for(int i=0;i<cat.length;i++){
					 if(j==1){
						 menu_item.add(new MenuItem(false, cat[i],null));
					 }
				 }
				 for(int i=0;i<pet.length;i++){
					 if(j==2){
						 menu_item.add(new MenuItem(false, pet[i],null));
					 }
				 }
				menuItems.add(new MenuItem(true, group[j], menu_item));
			}
			 
			 /* 显示层级菜单PopWindow */
			 showPopMenu();
			break;
		case R.id.want_advince:
			getAdvince();
			break;
		}
	}

	/**
	 * Resets the form after a successful send; setting the label back to "品种" makes
	 * uploadImageRequest treat the breed as not chosen.
	 */
	private void getEdelete() {
		want_edit_info.setText(null);
		vareities_text.setText("品种");
		// 删除照片
		img_text.setVisibility(View.VISIBLE);
		want_showIMG.setVisibility(View.GONE);
		img_show.setImageBitmap(null);
		photourl_original = null;
	}

	/**
	 * Reads the breed label, user id and description text from the form before validating and
	 * sending.
	 */
	private void getAdvince() {
		brand=vareities_text.getText().toString();//文字品种
		userid=new SettingPreferences().getUserId();
		consultationInfo = want_edit_info.getText().toString();// 内容
		uploadImageRequest();
	}

	/**
	 * Validates the form, then builds the add_myconsultation query with URL-encoded sex, text,
	 * breed and ill values, an empty age and a fixed photourl_original value. It attaches the
	 * photo file only when a path is set, and starts the upload with handler as the callback.
	 */
	@SuppressLint("NewApi")
	private void uploadImageRequest() {
		StringBuffer sb = new StringBuffer();
		consultationInfo=EmojiUtil.filterEmoji(consultationInfo);//过滤表情
		// The emoji-filtered text must be longer than five characters: a six-character description
		// passes, a five-character one shows the hint toast.
		if (consultationInfo.length()>5&&!consultationInfo.isEmpty()) {
			if (!brand.equals("品种")&&!brand.isEmpty()) {
		// For the generic "other" breed the stored menu string is prefixed, so a stored string "X"
		// yields "X-其它".
		if(brand.equals("其它")){
			brand=brands+"-"+brand;//品牌 查看是否是其他
		}
		String sexs = StringUtils.getURLEncoderString(sex);
		String consultationInfos = StringUtils
				.getURLEncoderString(consultationInfo);
		// This local variable shadows the brands field; from here on, brands means the encoded
		// breed.
		String brands = StringUtils.getURLEncoderString(brand);
		String ills = null;
		// If encoding ill fails, ills stays null and the literal "null" is appended.
		try {
			ills = StringUtils.getURLEncoderString(ill);
		} catch (Exception e) {
		}

		sb.append("http://203.0.113.10:90/USR/Index.aspx");
		sb.append("?method=add_myconsultation");
		sb.append("&userid=");
		sb.append(userid);
		sb.append("&sex=");
		sb.append(sexs);
		sb.append("&age=");
		sb.append("");
		sb.append("&consultationInfo=");
		sb.append(consultationInfos);
		sb.append("&photourl_original=");
		sb.append("3442894521e6");
		sb.append("&brand=");
		sb.append(brands);
		sb.append("&ill=");
		sb.append(ills);
		File[] fileArray = null;
		try {
			if (photourl_original != null && !photourl_original.equals("")) {
				File file = new File(photourl_original);
				fileArray = new File[] { file };
			}
		} catch (Exception e) {
		}

		try {
			String url = "http://203.0.113.10:90/USR/Index.aspx";
			new UploadImageAsyncTask(getActivity(), url,
					0, fileArray,
					sb.toString(), this.handler, new ResBase()).execute();
		} catch (Exception e) {
			e.printStackTrace();
			TagUtil.showLogError("UpdateService--" + e.toString());
		}
	}else{
		Toast.makeText(getActivity(), "您还没有选品种哦！", Toast.LENGTH_LONG).show();
	}

	}else{
		Toast.makeText(getActivity(), "亲，详细描述您爱宠的病情可以帮助医生更好的诊断哦！", 5000).show();
	}
	}

	/**
	 * Receives the upload result; success clears the form and sets
	 * FreeAdviceActivity.reflashMyListView so the consultation list reloads, while a timeout and
	 * any other code each show their own toast.
	 */
	private ResultHandler handler = new ResultHandler(getActivity()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
				TagUtil.showCenterToast("咨询成功！");
				// 清空EditText上的内容
				getEdelete();
				// 通知我的咨询列表刷新
				FreeAdviceActivity.reflashMyListView = true;
				spf.edit().putString("consultationInfo", "");
			} else if (msg.what == ResultHandler.RESPONSE_TIME_OUT) {
				Toast.makeText(getActivity(),
						"网络异常,请求超时!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(),
						"发送失败!", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onPause() {
		// Reports page pause and resume to the statistics service, calling it before the
		// superclass in both methods.
		StatService.onPause(this);
		super.onPause();
	}
	
    @Override  
    public void onResume() {
        StatService.onResume(this);
        super.onResume();
    }

	/**
	 * Applies a breed chosen in the cascading menu: it shows the label with the item's text, hides
	 * vareities_line and keeps the listener's string for the "other" prefix.
	 */
	class NMCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener{
		@Override
		public void getValue(MenuItem menuItem, String str) {
			vareities_text.setVisibility(View.VISIBLE);
			vareities_line.setVisibility(View.GONE);
			vareities_text.setText(menuItem.toString());
			brands=str;
		}
	}
}
