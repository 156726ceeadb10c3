/*
 * Shows a pet photo feed as a paged pull-to-refresh list beneath a header of links to other
 * sections, and lets a logged-in user post a new photo. Page requests go through CacheRequestTask
 * and come back to the shared handler. The handler uses msg.arg1 to tell a first load, refresh,
 * load-more or upload apart, then updates listData, pageIndex, maxPage and the list footer.
 * Posting runs as a chain of activity results: camera or album, then ImageFilterHeadActivity, then
 * UploadActivity, then the upload task, whose success requests page 1 again. Users with an empty
 * stored user id get a login dialog instead of the photo picker.
 */
package com.bramelio.petdoctor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.Show_PictureAdapter;
import com.bramelio.petdoctor.activity.doctor.ImageFilterHeadActivity;
import com.bramelio.petdoctor.activity.life.BeautiListActivity;
import com.bramelio.petdoctor.activity.life.ChoicePetActivity;
import com.bramelio.petdoctor.activity.life.Life_StyleShowActivity;
import com.bramelio.petdoctor.activity.life.NearMeActivity;
import com.bramelio.petdoctor.activity.life.PetSpaListActivity;
import com.bramelio.petdoctor.activity.life.UploadActivity;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.UploadImageAsyncTask;
import com.bramelio.petdoctor.http.mode.PictureShowListInfo;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.http.mode.ResPictureItem;
import com.bramelio.petdoctor.uploadimage.Bimp;
import com.bramelio.petdoctor.util.PhotoUtil;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.view.CustomDialog;
import com.bramelio.petdoctor.view.XListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click and list listener, so header buttons, popup buttons, dialog buttons and
 * the XListView pull callbacks all route back into onClick, onRefresh and onLoadMore.
 */
public class ServiceFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private View parentView, pageHeader;
	private ImageView back_top;
	private XListView mListView;
	public static final int ORDER_DOCTOR = 1;
	private List<PictureShowListInfo> listData;
	private Show_PictureAdapter adapter;
	private PopupWindow popupWindow;
	/**
	 * Screen width in pixels and display density, read in onCreateView and passed to the adapter.
	 */
	private int width;
	/**
	 * Request codes for startActivityForResult. The chain runs SELECT_CAMERA or SELECT_PHOTOS,
	 * then IMAGE_CROP, then IMAGE_UPLOAD. IMAGE_UPLOAD is also the upload task's message code, and
	 * the handler tells it apart from list responses only because it is 3 and not 0 to 2.
	 */
	private final int SELECT_CAMERA = 1;
	private final int SELECT_PHOTOS = 2;
	private final int IMAGE_CROP = 0;
	private final int IMAGE_UPLOAD = 3;
	/**
	 * Path the camera is told to write to, kept so the SELECT_CAMERA result can read the photo
	 * back.
	 */
	private String mPhotosPath;
	private String imagePath = "";
	/**
	 * Flags passed to CacheRequestTask; the handler matches them against msg.arg1 and treats any
	 * arg1 below 3 as a list response.
	 */
	private static final int LOAD_DATA = 0;
	private static final int REFRESH = 1;
	private static final int LOAD_MORE = 2;
	/**
	 * Next page to request, starting at 1 and advanced after each successful list response;
	 * maxPage holds the page count last reported by the server, 0 when none was sent.
	 */
	private int pageIndex = 1;
	private int maxPage = 0;
	/**
	 * Retry view added as a list footer when the first load times out; its button_set reloads page
	 * 1.
	 */
	private View no_wifi;
	private Button button_set;
	private RelativeLayout relView, relHeadView;
	private TextView service_more;
	private float density;
	/**
	 * Login prompt. When it is null or no longer showing, the next protected tap builds a new one.
	 */
	private CustomDialog customDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.found, container, false);
		/** 获取屏幕尺寸 **/
		DisplayMetrics metric = new DisplayMetrics();
		// Metrics are read before init because the adapter is built with width and density.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		density = metric.density;
		init();
		return parentView;
	}

	/** 初始化加载数据 **/
	public void setInitDate(List<PictureShowListInfo> list) {
		// Passes the given list straight to the adapter; listData is left as it is.
		adapter.getNotifyDataSetChanged(list);
	}

	// 页面初始化
	private void init() {
		
		// Inflated with no parent so it can later be added to and removed from the list footer.
		no_wifi = LayoutInflater.from(getActivity()).inflate(R.layout.no_wifi,
				null);
		button_set = (Button) no_wifi.findViewById(R.id.button_set);
		button_set.setOnClickListener(this);

		mListView = (XListView) parentView
				.findViewById(R.id.showpicture_listview);
		back_top = (ImageView) parentView.findViewById(R.id.back_top);

		/** list的头布局 **/
		pageHeader = LayoutInflater.from(getActivity()).inflate(
				R.layout.service_head, null);
		// Added as not selectable, so header taps do not reach onItemClick, though the header
		// still counts toward firstVisibleItem.
		mListView.addHeaderView(pageHeader, null, false);
		pageHeader.findViewById(R.id.spa_img).setOnClickListener(this);
		pageHeader.findViewById(R.id.breed_img).setOnClickListener(this);
		pageHeader.findViewById(R.id.modeling_img).setOnClickListener(this);
		pageHeader.findViewById(R.id.preference).setOnClickListener(this);
		pageHeader.findViewById(R.id.side_img).setOnClickListener(this);
		relHeadView = (RelativeLayout) pageHeader.findViewById(R.id.relHeadView);//是否显示头部大图

		service_more = (TextView) parentView.findViewById(R.id.service_more);//更多
		service_more.setOnClickListener(this);

		pageHeader.findViewById(R.id.service_headmore).setOnClickListener(this);

		relView = (RelativeLayout) parentView.findViewById(R.id.relView);//是否显示返回上面和更多

		/** 初始化列表监听 **/
		mListView.setXListViewListener(this);
		/** 可以加载更多 **/
		mListView.setPullLoadEnable(true);
		/** 是否显示加载更多按钮 **/
		mListView.setFooterViewVisiable(false);

		back_top.setOnClickListener(this);
		adapter = new Show_PictureAdapter(getActivity(), listData, width, this,density);

		mListView.setAdapter(adapter);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Once the first visible index reaches 2 (header rows included), the more bar and
				// back-to-top button appear; nearer the top both are hidden again.
				if (firstVisibleItem >= 2) {
					relView.setVisibility(View.VISIBLE);
					back_top.setVisibility(View.VISIBLE);
				} else {
					relView.setVisibility(View.GONE);
					back_top.setVisibility(View.GONE);
				}

			}
		});
		// listData must exist before the first response arrives, because the handler appends into
		// it.
		listData = new ArrayList<PictureShowListInfo>();
		getPictureShowListRequest(getActivity(), LOAD_DATA);
		// Hidden again after the request starts; the handler decides from the server's page count
		// whether the footer shows.
		mListView.setFooterViewVisiable(false);
	}

	/** 弹出窗口 **/
	public ViewGroup openPopupwin(int layout, int layout_id) {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup menuView = (ViewGroup) inflater.inflate(layout, null, true);
		popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// An empty BitmapDrawable background lets a focusable PopupWindow close on an outside
		// touch or the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// Both sizes are MATCH_PARENT, so the popup covers the screen and its content is anchored
		// at the bottom.
		popupWindow.showAtLocation((View) menuView.findViewById(layout_id),
				Gravity.BOTTOM, 0, 0);
		popupWindow.update();
		// The root is returned so the caller can wire the buttons inside the popup.
		return menuView;
	}

	// 打开相机拍照
	private void onTakePhoto() {
		// 获取摄像头
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 放入自定义的路径
		String photosPath = Environment.getExternalStorageDirectory()
				.getPath()
				+ "/chongdaifu/Camera/";
		File file_path = new File(photosPath);
		if (!file_path.exists()) {
			// mkdirs also creates any missing parent folders.
			file_path.mkdirs();
		}
		// 固定的文件名称(后缀为jpg)
		mPhotosPath = photosPath + "chongwu" + ".jpg";
		// 输出拍摄的照片
		Uri desUri = Uri.fromFile(new File(mPhotosPath));
		// Because the file name is fixed, each capture overwrites the previous one at mPhotosPath.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
		startActivityForResult(intent, SELECT_CAMERA);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onRefresh() {
		// Restarts paging at page 1 with readCache false; the handler's REFRESH branch then
		// replaces the list.
		pageIndex = 1;
		readCache = false;
		getPictureShowListRequest(null, REFRESH);
	}

	@Override
	public void onLoadMore() {
		// Example: with maxPage 3, the first load makes pageIndex 2, so pages 2 and 3 are
		// requested in turn; after page 3 pageIndex is 4, and further pulls send nothing.
		if (pageIndex <= maxPage) {
			getPictureShowListRequest(null, LOAD_MORE);
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.service_more://更多
			SettingPreferences usesetdb = new SettingPreferences();
			// An empty user id means no one is logged in, so the login dialog replaces the photo
			// picker.
			if (usesetdb.getUserId().equals("")) {// 为空
				if (customDialog == null) {
					customDialog = new CustomDialog(getActivity());
					customDialog
							.setCanceledOnTouchOutside(false);
					customDialog.show();
					customDialog.setProgressMsg("登录后才能晒美图哦！");
					customDialog.setButtonOnClickListener(this);
					customDialog.setImgOnClickListener(this);
				} else {
					// A dialog that still shows is left alone so taps never stack dialogs. One
					// that was closed some other way is dropped and rebuilt.
					if (!customDialog.isShowing()) {
						customDialog = null;
						customDialog = new CustomDialog(getActivity());
						customDialog
								.setCanceledOnTouchOutside(false);
						customDialog.show();
						customDialog.setProgressMsg("登录后才能晒美图哦！");
						customDialog.setButtonOnClickListener(this);
						customDialog.setImgOnClickListener(this);
					}
				}

			} else {
				  // Ignores the tap while the picker popup is open, so only one popup is shown at
				  // a time.
				  if(null != popupWindow && popupWindow.isShowing()){
					  break;
				  }
					ViewGroup viewgro = openPopupwin(R.layout.pop_camer_layout,
							R.id.carmel_Linear);
					viewgro.findViewById(R.id.proint_cameri).setOnClickListener(this);
					viewgro.findViewById(R.id.proint_album).setOnClickListener(this);
					viewgro.findViewById(R.id.proint_cancel).setOnClickListener(this);
			}
			break;
		case R.id.back_top: // 返回顶部
			mListView.setSelection(0);
			break;
		case R.id.button_set:
			// Retry from the no_wifi footer: page 1 again, with readCache false, through the
			// LOAD_DATA path.
			pageIndex = 1;
			readCache = false;
			getPictureShowListRequest(getActivity(), LOAD_DATA);
			break;
		case R.id.proint_cameri:// 打开相机拍照
			// The camera needs mounted external storage because onTakePhoto writes its file there.
			// The popup is dismissed either way.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
				onTakePhoto();
			} else {
				Toast.makeText(getActivity(), "请插入SD卡", Toast.LENGTH_SHORT).show();
			}
			this.popupWindow.dismiss();
			break;
		case R.id.proint_album:// 从本地相册选择
			intent = new Intent(Intent.ACTION_PICK);//获取相册里面的图片
			intent.setType("image/*");// 查看类型
			startActivityForResult(intent, SELECT_PHOTOS);
			this.popupWindow.dismiss();
			break;
		case R.id.proint_cancel:
			this.popupWindow.dismiss();
			break;
		case R.id.dialog_btn:
			  // The dialog is dropped after dismiss so the next protected tap builds a fresh one.
			  customDialog.dismiss();
			  customDialog = null;
			  startActivity(new Intent(getActivity(),LoginActivity.class));
			break;
		case R.id.dialog_delete:
			   customDialog.dismiss();
			   customDialog = null;
			break;
		case R.id.spa_img://跳转到美容
			startActivity(new Intent(getActivity(),
					BeautiListActivity.class));
			// The same enter and exit animations are used for every header link.
			getActivity().overridePendingTransition(R.anim.anim_enter,
					R.anim.anim_exit);
			break;
		case R.id.modeling_img://时尚造型
			startActivity(new Intent(getActivity(),
					Life_StyleShowActivity.class));
			getActivity().overridePendingTransition(R.anim.anim_enter,
					R.anim.anim_exit);
			break;
		case R.id.preference://宠物馆推荐
			startActivity(new Intent(getActivity(),
					PetSpaListActivity.class));
			getActivity().overridePendingTransition(R.anim.anim_enter,
					R.anim.anim_exit);
			break;
		case R.id.breed_img://养狗指南
			startActivity(new Intent(getActivity(), ChoicePetActivity.class));
			getActivity().overridePendingTransition(R.anim.anim_enter,
					R.anim.anim_exit);
			break;
		case R.id.side_img:// 美食周边
			
			startActivity(new Intent(getActivity(), NearMeActivity.class));
			getActivity().overridePendingTransition(R.anim.anim_enter,
					R.anim.anim_exit);
			
			break;
		case R.id.service_headmore: // 晒美照
			// Same login check and picker popup as service_more.
			SettingPreferences usersetdb = new SettingPreferences();
			if (usersetdb.getUserId().equals("")) {// 为空
				if (customDialog == null) {
					customDialog = new CustomDialog(getActivity());
					customDialog
							.setCanceledOnTouchOutside(false);
					customDialog.show();
					customDialog.setProgressMsg("登录后才能晒美图哦！");
					customDialog.setButtonOnClickListener(this);
					customDialog.setImgOnClickListener(this);
				} else {
					if (!customDialog.isShowing()) {
						customDialog = null;
						customDialog = new CustomDialog(getActivity());
						customDialog
								.setCanceledOnTouchOutside(false);
						customDialog.show();
						customDialog.setProgressMsg("登录后才能晒美图哦！");
						customDialog.setButtonOnClickListener(this);
						customDialog.setImgOnClickListener(this);
					}
				}

			} else {
				  if(null != popupWindow && popupWindow.isShowing()){
					  break;
				  }
					ViewGroup viewgro = openPopupwin(R.layout.pop_camer_layout,
							R.id.carmel_Linear);
					viewgro.findViewById(R.id.proint_cameri).setOnClickListener(this);
					viewgro.findViewById(R.id.proint_album).setOnClickListener(this);
					viewgro.findViewById(R.id.proint_cancel).setOnClickListener(this);
			}
			break;
		case R.id.item_life_show:// 晒美图
			// Same login check and picker popup as service_more, for the item_life_show view.
			SettingPreferences setdb = new SettingPreferences();
			if (setdb.getUserId().equals("")) {// 为空
				if (customDialog == null) {
					customDialog = new CustomDialog(getActivity());
					customDialog
							.setCanceledOnTouchOutside(false);
					customDialog.show();
					customDialog.setProgressMsg("登录后才能晒美图哦！");
					customDialog.setButtonOnClickListener(this);
					customDialog.setImgOnClickListener(this);
				} else {
					if (!customDialog.isShowing()) {
						customDialog = null;
						customDialog = new CustomDialog(getActivity());
						customDialog
								.setCanceledOnTouchOutside(false);
						customDialog.show();
						customDialog.setProgressMsg("登录后才能晒美图哦！");
						customDialog.setButtonOnClickListener(this);
						customDialog.setImgOnClickListener(this);
					}
				}

			} else {
				  if(null != popupWindow && popupWindow.isShowing()){
					  break;
				  }
					ViewGroup viewgro = openPopupwin(R.layout.pop_camer_layout,
							R.id.carmel_Linear);
					viewgro.findViewById(R.id.proint_cameri).setOnClickListener(this);
					viewgro.findViewById(R.id.proint_album).setOnClickListener(this);
					viewgro.findViewById(R.id.proint_cancel).setOnClickListener(this);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Step after the filter screen: the returned path goes to UploadActivity, which sends it
		// back with a "context" text used as the picture title.
		case IMAGE_CROP://上传图片
			if(resultCode == Activity.RESULT_OK && null != data){
				imagePath = data.getStringExtra("path");
				Intent intent = new Intent(getActivity(),UploadActivity.class);
				intent.putExtra("path",imagePath);
				startActivityForResult(intent,IMAGE_UPLOAD);
			}
			break;
		case SELECT_CAMERA: // 选择相机拍照返回
			try {
				if (resultCode == Activity.RESULT_OK) {
					Intent intent = new Intent(getActivity(),ImageFilterHeadActivity.class);
					// The photo at mPhotosPath is passed through Bimp.revitionImageSize and saved
					// by PhotoUtil.saveToLocal; the filter screen gets the saved copy's path.
					String path = PhotoUtil.saveToLocal(Bimp.revitionImageSize(mPhotosPath));
					intent.putExtra("path",path);
					startActivityForResult(intent,IMAGE_CROP);
				}
			} catch (IOException e) {
				// On an IOException the chain stops here with only a stack trace.
				e.printStackTrace();
			}
			break;
		case SELECT_PHOTOS://选择相册里面的图片
			if (resultCode == Activity.RESULT_OK && null != data) {
				Uri uri = data.getData();
				Intent intent = new Intent(getActivity(),ImageFilterHeadActivity.class);
				Bitmap bmp = Bimp.revitionImageUriSize(uri, getActivity());
				// A null bitmap ends the chain with a toast, before any screen is started.
				if(bmp == null){
					TagUtil.showToast("获取图片失败,请重试");
					break;
				}
				String path = PhotoUtil.saveToLocal(bmp);
				intent.putExtra("path",path);
				startActivityForResult(intent,IMAGE_CROP);
				// Recycled once the saved file's path has been handed on; only the file is needed
				// from here.
				if(null!=bmp&&!bmp.isRecycled()){
					  bmp.recycle();
					 }
			}
			break;
		case IMAGE_UPLOAD:// 返回上传结果
			if(resultCode ==Activity.RESULT_OK){
				String path = data.getStringExtra("path");
				String context = data.getStringExtra("context");
				// Sends the edited file and title to the server; the reply comes back through the
				// handler's IMAGE_UPLOAD branch.
				uploadImageRequest(context,path);
			}
			break;
		}

	}

	/**
	 * Passed to every list request. It starts true, so the first load may use the cache. Refresh,
	 * retry, a finished upload and a first-load timeout set it to false, and nothing in this class
	 * sets it back.
	 */
	private boolean readCache = true;
	private ResultHandler handler = new ResultHandler(getActivity()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// List replies carry arg1 0 to 2 and hold a ResPictureItem; the upload reply carries 3
			// and is handled further down.
			if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1<3) 
			{
				ResPictureItem result = (ResPictureItem) msg.obj;
				switch (msg.arg1) {
				case LOAD_DATA:
					// First load and load more both append to listData without clearing it.
					listData.addAll(result.data.items);
					adapter.getNotifyDataSetChanged(listData);
					break;
				case REFRESH:
					// An empty refresh keeps the current list and shows the header's big image
					// instead.
					if (result.data.items.size() == 0) {
						relHeadView.setVisibility(View.VISIBLE);
					}else {
						relHeadView.setVisibility(View.GONE);
						listData.clear();
						listData.addAll(result.data.items);
						adapter.getNotifyDataSetChanged(listData);
						mListView.requestFocusFromTouch();
						mListView.setSelection(0);
					}
					mListView.stopRefresh();
					break;
				case LOAD_MORE:
					listData.addAll(result.data.items);
					adapter.getNotifyDataSetChanged(listData);
					mListView.stopLoadMore();
					break;
				}
				boolean hasFooter = false;
				// count is the total page count as a string. Example: count "3" with pageIndex 1
				// keeps load-more on; count "3" with pageIndex 3 means the last page arrived, so
				// it is turned off.
				if (result.data.count != null) {
					int counts = Integer.parseInt(result.data.count);
					if (counts != 0 && counts != pageIndex) {
						mListView.setPullLoadEnable(true);
						mListView.setFooterViewVisiable(true);
						hasFooter= true;
					}else {
						mListView.setPullLoadEnable(false);
						mListView.setFooterViewVisiable(false);
						hasFooter=false;
					}
					maxPage =counts;
				}else {
					mListView.setFooterViewVisiable(false);
					hasFooter= false;
					maxPage = 0;
				}
				// Advanced after every list response, so pageIndex always names the page the next
				// load-more asks for.
				pageIndex++;
				
				/**某种情况下mListView还是会出现footer,强行去除**/
				int count = mListView.getFooterViewsCount();
				// When a footer is wanted, more than one footer means no_wifi is still attached;
				// when none is wanted, any footer is removed. removeFooterView leaves the list
				// unchanged if no_wifi is not attached.
				if ((count>1&&hasFooter)||(count>0&&!hasFooter)) {
					mListView.removeFooterView(no_wifi);
				}
				/**某种情况下mListView还是会出现footer,去除结束**/

			}else if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 == IMAGE_UPLOAD) {// 上传返回
				ResBase res = (ResBase) msg.obj;
				Toast.makeText(getActivity(), res.msg, Toast.LENGTH_SHORT).show();
				// A finished upload reloads page 1 from the network so the new picture appears.
				pageIndex  = 1;
				readCache = false;
				getPictureShowListRequest(null, REFRESH);
			}else if (msg.what == ResultHandler.RESPONSE_FAIL&&msg.arg1== REFRESH){
				// A failed refresh empties listData.
				listData.clear();
				
			}else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == LOAD_DATA) {
				// A first-load timeout shows the no_wifi footer with its retry button, adding it
				// only while at most one footer is attached.
				readCache = false;
				mListView.setFooterViewVisiable(false);
				int count = mListView.getFooterViewsCount();
				if (count<=1) {
					mListView.addFooterView(no_wifi);
				}
			}else if (msg.what == ResultHandler.RESPONSE_TIME_OUT&&msg.arg1 == REFRESH){
				// A refresh timeout stops both the refresh and load-more indicators.
				mListView.stopRefresh();
				mListView.stopLoadMore();
			}

		}

	};

	/** 数据请求section **/

	// 获取晒图列表
	private void getPictureShowListRequest(Context context, int flag) {

		// pageIndex is the only parameter; first load, refresh and load more share this URL and
		// differ only by flag.
		String url = "http://203.0.113.10:90/LMU/Index.aspx?";
		url += "method=get_petpicshow_list";
		url += "&PageIndex=" + pageIndex;
		// The reply is parsed into a ResPictureItem and posted to handler with flag as arg1.
		CacheRequestTask rt = new CacheRequestTask(context, handler, url);
		rt.startAsyncTask(flag, readCache, new ResPictureItem());

	}

	@SuppressLint("NewApi")
	private void uploadImageRequest(String context,String Imgurl) {
		// Query carrying the URL-encoded user id and title, passed to the task apart from the bare
		// endpoint.
		StringBuffer sb = new StringBuffer();
		SettingPreferences setdb = new SettingPreferences();
		String userid = StringUtils.getURLEncoderString(setdb.getUserId());
		String pictitle = StringUtils.getURLEncoderString(context);
		sb.append("http://203.0.113.10:90/LMU/Index.aspx?");
		sb.append("method=insert_petpicture");
		sb.append("&userid=");
		sb.append(userid);
		sb.append("&pictitle=");
		sb.append(pictitle);
		try {
			// fileLine stays null when building the file array throws, and the task is still
			// started with it.
			File [] fileLine=null;
			try {
				if (!Imgurl.equals(null)||!"".equals(Imgurl)) {
					File  file = new File(Imgurl);
					fileLine = new File []{
							file
					};
				}
			} catch (Exception e) {
			}
			String url = "http://203.0.113.10:90/LMU/Index.aspx";
			// IMAGE_UPLOAD is passed as the task's code so the handler's upload branch receives
			// the ResBase reply.
			new UploadImageAsyncTask(getActivity(), url, IMAGE_UPLOAD, fileLine, sb.toString(), handler, new ResBase<>()).execute();

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure to start the task is printed and logged; no request is sent.
			TagUtil.showLogError("UpdateService--" + e.toString());
		}

	}

	@Override
	public void onPause() {
		// Reports page pause and resume to StatService before the fragment's own lifecycle call.
		StatService.onPause(this);
		super.onPause();
		
	}

	@Override
	public void onResume() {
		StatService.onResume(this);
		super.onResume();
		
	}

}
