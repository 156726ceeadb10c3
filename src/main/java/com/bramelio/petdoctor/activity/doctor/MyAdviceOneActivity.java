/*
 * Runs one consultation chat screen: it loads the conversation's messages from the server and lets
 * the user send text or a photo. When the doctor has answered, it also lets the user rate the
 * doctor. Every network reply, whether for loading, sending, rating or marking a message read,
 * arrives through the shared ResultHandler `handler`, which tells them apart by `msg.arg1`. The
 * handler refreshes `mDataArrays`, `status`, `doctorId` and the title. A broadcast receiver
 * registered in onCreate and removed in onDestroy reloads the list when a push for this
 * consultation arrives, and posts a system notification for pushes about any other consultation.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.annotation.SuppressLint;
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
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.Constants;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.MainActivity;
import com.bramelio.petdoctor.activity.adapter.ChatMsgViewAdapter;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.UploadImageAsyncTask;
import com.bramelio.petdoctor.http.mode.AddConsultationInfo;
import com.bramelio.petdoctor.http.mode.AddDoctorComment;
import com.bramelio.petdoctor.http.mode.MsgJsonInfo.CustomContent;
import com.bramelio.petdoctor.http.mode.ResAddConsultationInfo;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.uploadimage.Bimp;
import com.bramelio.petdoctor.util.EmojiUtil;
import com.bramelio.petdoctor.util.PhotoUtil;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.util.TimeUtil;
import com.bramelio.petdoctor.view.Panel;
import com.bramelio.petdoctor.view.Panel.OnPanelListener;
import com.bramelio.petdoctor.view.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 咨询会话详情
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class MyAdviceOneActivity extends BaseActivity implements
		OnClickListener, OnPanelListener {

	private RelativeLayout rl_bottom;
	private Button mBtnSend;
	private InputMethodManager inputManager;
	private ImageButton mBtnBack;
	private EditText mEditTextContent;
	private XListView mListView;
	private ChatMsgViewAdapter mAdapter;
	// Consultation id taken from the "id" intent extra; every request URL in this screen embeds
	// it.
	private String consultation = "";
	private View tv_prompt;
	// Values passed as the request code to HttpResponseHandler, which come back in `msg.arg1` so
	// the handler can tell which request a reply belongs to; MESSAGE_READ replies reach only the
	// shared prompt-visibility step.
	private static final int MESSAGE_READ = 10;
	private static final int ADD_CONSULTATION_INFO = 1;
	private static final int QUERY_CONSULTATION_INFO = 2;
	private static final int ADD_DCOTOR_COMMENT = 3;
	private String curcontent = "";
	private String doctorId = "";
	private String doctorName = "";
	private int skill = 0;
	private int service = 0;
	private String commentsInfo = "";
	// Sent unchanged as the `add` parameter with both text and photo messages.
	private String add = "0";
	// Always page 1 here, because paging is switched off on the list in initView.
	private String pageindex = "1";
	private ResultHandler handler;
	private String userid = "";
	private PopupWindow popupWindow;
	private static final String TOAST = "医生还没回答您的问题，还不能评价TA哦";
	private static final String COMMENT_TOAST = "亲爱哒，医生这么辛苦，赏个好评呗！";
	private PopupWindow popWindow = null;
	// Request codes for startActivityForResult; they stay distinct (1, 2, 0) so onActivityResult
	// can branch on them, even though 1 and 2 also match the arg1 values above.
	private final int SELECT_CAMERA = 1;
	private final int SELECT_PHOTOS = 2;
	private final int IMAGE_CROP = 0;
	private String mPhotosPath;
	private String photourl_original;
	private String addUrl = "";
	// Backing list shared with ChatMsgViewAdapter; it is cleared and refilled in place on each
	// reply, so the adapter keeps the same reference.
	private List<AddConsultationInfo> mDataArrays = new ArrayList<AddConsultationInfo>();
	
	private String type;
	
	// When true, pressing back also opens MainActivity.
	private boolean startMain = false;
	private ConsultBroadcastReceiver receiver = null;

	// Rating state of the consultation, taken from the first item of each loaded list: "0" shows
	// the rating prompt, "1" hides it and blocks a second rating.
	private String status = "";
	private long timeOut = 0;
	// True only for non-"hot" screens; it makes query replies re-pick the list's stacking, while
	// "hot" screens keep the default.
	private boolean showListBottom = false;
	
	private Handler mHandler;
    
    // Both handlers are built at construction, but they read views and the input manager that are
    // only assigned in onCreate and initView, so they rely on no message arriving before those
    // run.
    public MyAdviceOneActivity(){
		handler = new ResultHandler(MyAdviceOneActivity.this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// On success, `msg.obj` holds the parsed response object that was passed to the
				// request.
				if (msg.what == ResultHandler.RESPONSE_SUCCESS) {//请求成功
					if (msg.arg1 == ADD_DCOTOR_COMMENT) {
						TagUtil.showToast("你评论了("+doctorName+")医生。");
						popWindow.dismiss();
						status = "1";
						tv_prompt.setVisibility(View.GONE);
					}else if(msg.arg1 == ADD_CONSULTATION_INFO || msg.arg1 == QUERY_CONSULTATION_INFO){
						ResAddConsultationInfo resInfo = (ResAddConsultationInfo) msg.obj;
						// Replacing the contents, rather than appending, keeps the list equal to
						// the latest page the server returned.
						mDataArrays.clear();
						mDataArrays.addAll(resInfo.data.items);
						status = mDataArrays.get(0).Status;
						int size = resInfo.data.items.size();
						// After sending, or on a non-"hot" load, short lists stack from the top: 2
						// items fill from the top, while 5 items stick to the bottom so the newest
						// message stays in view.
						if(msg.arg1 == ADD_CONSULTATION_INFO || (msg.arg1 == QUERY_CONSULTATION_INFO && showListBottom)){//添加会话后或者第一次进来
							if(size<3){
								mListView.setStackFromBottom(false);
							}else{
								mListView.setStackFromBottom(true);
							}
						}
						mAdapter.notifyDataSetChanged();
						
						// Stops at the first item whose DoctorID is not "0" and takes its name for
						// the title; if every item has "0", doctorId ends as "0", and the rating
						// form then refuses to submit.
						for(int i=0;i<size;i++){
							String docId = resInfo.data.items.get(i).DoctorID;
							doctorId = docId;
							if(!docId.equals("0")){
								//set title docName
								doctorName = resInfo.data.items.get(i).DoctorName;
								if(doctorName.equals("")){
									setHeadTitle("宠大夫");
								}else{
									setHeadTitle(doctorName);
								}
								break;
							}
						}
						
						// A conversation with only the user's first message shows a centred
						// "doctor is replying" toast, except on "hot" screens.
						if (size < 2) {//如果会话为1
							if(type!=null && !type.equals("hot")){
								Toast toast = Toast.makeText(MyAdviceOneActivity.this, "医生正在回复您...", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}
						
					}
					// Runs for every successful reply, including comment and mark-read replies, so
					// the prompt always reflects the current `status`; a `status` other than "0"
					// or "1" leaves it as it is.
					if(type!=null && type.equals("hot")){
						tv_prompt.setVisibility(View.GONE);
					}else{
						if(status.equals("0")){
							tv_prompt.setVisibility(View.VISIBLE);
						}else if(status.equals("1")){
							tv_prompt.setVisibility(View.GONE);
						}
					}
				}else if(msg.what == ResultHandler.RESPONSE_TIME_OUT){//请求失败
					Toast.makeText(MyAdviceOneActivity.this, "亲爱的，网络开小差咯~~休息一下再回来吧", Toast.LENGTH_SHORT).show();
				}
			}
		};
        
        // Handles the delayed message 2 from the camera icon by hiding the keyboard and opening
        // the camera/album/cancel popup. A popup that is already showing is not opened twice.
        mHandler = new Handler(){
        	@Override
        	public void dispatchMessage(Message msg) {
        		if(msg.what==2){
					inputManager.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
					if (popupWindow == null) {
						ViewGroup viewgroup = openPopupwin(R.layout.pop_camer_layout, R.id.carmel_Linear);
						viewgroup.findViewById(R.id.proint_cameri).setOnClickListener(MyAdviceOneActivity.this);
						viewgroup.findViewById(R.id.proint_album).setOnClickListener(MyAdviceOneActivity.this);
						viewgroup.findViewById(R.id.proint_cancel).setOnClickListener(MyAdviceOneActivity.this);
					} else {
						if (!popupWindow.isShowing()) {
							ViewGroup viewgroup = openPopupwin(R.layout.pop_camer_layout, R.id.carmel_Linear);
							viewgroup.findViewById(R.id.proint_cameri).setOnClickListener(MyAdviceOneActivity.this);
							viewgroup.findViewById(R.id.proint_album).setOnClickListener(MyAdviceOneActivity.this);
							viewgroup.findViewById(R.id.proint_cancel).setOnClickListener(MyAdviceOneActivity.this);
						}
					}
				}
        	}
        };
	}

	// Order matters here: the receiver is registered before initView, and initView reads the
	// intent and starts the first load.
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myadvice_one);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		receiver = new ConsultBroadcastReceiver();
		IntentFilter filter = new IntentFilter("com.bramelio.petdoctor.Consultation_Msg");
		// Only senders holding Constants.BROADCAST_PERMISSION can deliver consultation pushes to
		// this receiver.
		registerReceiver(receiver, filter, Constants.BROADCAST_PERMISSION, null);
		
		initView();
		// Opening the screen from a message marks that message read on the server.
		String messageId = getIntent().getStringExtra("message_id");
		if(messageId!=null){
			updateMessageReadRequest(messageId);
		}
	}

	// Reads the intent extras, starts the first load and sets the layout for the "hot" or normal
	// mode.
	public void initView() {
		findViewById(R.id.carmer_ic).setOnClickListener(this);
		mListView = (XListView) findViewById(R.id.listview);
		// The XListView's pull-to-refresh, load-more and footer are all switched off, so the whole
		// conversation comes from one query.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setFooterViewVisiable(false);
		tv_prompt = findViewById(R.id.textView_prompt);
		tv_prompt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(status.equals("1")){
					TagUtil.showToast("您已评价过哦...");
				}else if(status.equals("0")){
					showPopWindow();
				}
			}
		});
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
		mBtnBack = (ImageButton) findViewById(R.id.head_back);
		mBtnBack.setOnClickListener(this);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		consultation = getIntent().getStringExtra("id");
		startMain = getIntent().getBooleanExtra("startMain", false);
		// This query also sets `userid` from SettingPreferences; later send, photo and comment
		// URLs use that value.
		queryConsultationInfoRequest(MyAdviceOneActivity.this);
		mAdapter = new ChatMsgViewAdapter(this, mDataArrays);
		mListView.setAdapter(mAdapter);
		
		// The adapter and `type` are assigned after the request is issued, and the reply handler
		// reads both of them.
		type = getIntent().getStringExtra("type");
		if(type!=null && type.equals("hot")){
			rl_bottom.setVisibility(View.GONE);
			tv_prompt.setVisibility(View.GONE);
		}else{
			showListBottom = true;
			rl_bottom.setVisibility(View.VISIBLE);
		}
	}

	// One listener serves the header, the send button, the camera icon and the three buttons of
	// the photo popup.
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;
		case R.id.btn_send:
			// The input is trimmed and emoji are removed before the length check, so a message of
			// only spaces or emoji counts as empty and is not sent.
			curcontent = mEditTextContent.getText().toString().trim();
			curcontent = EmojiUtil.filterEmoji(curcontent);
			
			if (curcontent.length() > 0) {
				addConsultationInfoRequest();
				mEditTextContent.setText("");
			} else {
				TagUtil.showToast("发送内容不能为空！");
			}
			break;
			
		case R.id.carmer_ic:
			// Goes through mHandler with a 10 ms delay rather than opening the popup here.
			mHandler.sendMessageDelayed(mHandler.obtainMessage(2),10);
			break;

		case R.id.proint_cameri:
			// The camera writes its file to external storage, so it is only started when that
			// storage is mounted.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				onTakePhoto();
			} else {
				Toast.makeText(MyAdviceOneActivity.this, "请插入SD卡", Toast.LENGTH_SHORT).show();
			}
			popupWindow.dismiss();
			break;
		case R.id.proint_album:
			// Picks any image type from the gallery; the result comes back under SELECT_PHOTOS.
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, SELECT_PHOTOS);
			popupWindow.dismiss();
			break;
		case R.id.proint_cancel:
			popupWindow.dismiss();
			break;
			
		default:
			break;
		}
	}
	
	// Builds the rating popup once and keeps it in `popWindow`; later calls only show it again, so
	// the typed text and star values stay between openings.
	private void showPopWindow() {
		if (popWindow == null) {
			popWindow = new PopupWindow(this);
			popWindow.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View mMenuView = inflater.inflate(R.layout.comments_window, null);
			final EditText ed_comment_info  = (EditText) mMenuView.findViewById(R.id.ed_comment_info);
			
			TextView tv_skill = (TextView) mMenuView.findViewById(R.id.head_title_skill);
			tv_skill.setText("医生技术");
			TextView tv_service = (TextView) mMenuView.findViewById(R.id.head_title_service);
			tv_service.setText("医生服务");
			
			final RatingBar rating_service = (RatingBar) mMenuView.findViewById(R.id.ratingbar_Small_service);
			final RatingBar rating_skill = (RatingBar) mMenuView.findViewById(R.id.ratingbar_Small_skill);
			
			popWindow.setContentView(mMenuView);
			popWindow.setWidth(LayoutParams.FILL_PARENT);
			popWindow.setHeight(LayoutParams.WRAP_CONTENT);
			popWindow.setFocusable(true);
			popWindow.setAnimationStyle(R.style.PopupAnimation);
			ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent));
			popWindow.setBackgroundDrawable(dw);
			mMenuView.findViewById(R.id.delete_button).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popWindow.dismiss();
				}
			});
			mMenuView.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Checks run in order (skill, service, comment text, assigned doctor), and
					// only the first failure is reported.
					commentsInfo = ed_comment_info.getText().toString().trim();
					// Ratings are cut to whole numbers, so 3.5 stars sends 3, and 0.5 becomes 0
					// and fails the check below.
					skill  = (int) rating_skill.getRating();
					service = (int) rating_service.getRating();
					if(skill<=0){
						TagUtil.showToast("请给医生技术给分！");
					}else if(service<=0){
						TagUtil.showToast("请给医生服务给分！");
					}else if(commentsInfo.trim().equals("")){
						TagUtil.showToast("请填写评论信息！");
					}else if(doctorId.equals("0")){
						TimeUtil.clickRate(TOAST);
					}else{
						addDoctorCommentRequest();
						status = "1";
					}
				}
			});
		}

		// Shown at the bottom centre, anchored to the title bar's window.
		popWindow.showAtLocation((View) findViewById(R.id.rel_title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// Each call inflates a fresh full-screen popup, replaces `popupWindow` and shows it at once;
	// the caller attaches the click listeners to the returned view.
	public ViewGroup openPopupwin(int layout, int layout_id) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup menuView = (ViewGroup) inflater.inflate(layout, null, true);
		popupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		// A background drawable is set on the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAtLocation((View) menuView.findViewById(layout_id), Gravity.BOTTOM, 0, 0);
		popupWindow.update();
		return menuView;
	}

	/**
	 * 调用摄像头
	 */
	private void onTakePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String filePath = Environment.getExternalStorageDirectory().getPath() + "/chongdaifu/Camera/";
		File dir = new File(filePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file name is fixed, so each capture overwrites the previous photo.
		mPhotosPath = filePath + "chongwu" + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(mPhotosPath)));
		startActivityForResult(intent, SELECT_CAMERA);
	}

	// Photo flow: camera or album, then ImageCropActivity, then upload. Each step starts the next
	// with startActivityForResult.
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returned "sub" extra equal to "5" skips the request-code checks and uploads at once.
		String sub = data != null ? data.getStringExtra("sub") : null;
		if(sub!=null && sub.equals("5")){
			addConsultationInfoRequestPhoto();
		}else{
			switch (requestCode) {
			case IMAGE_CROP:
				if (resultCode == RESULT_OK) {
					addConsultationInfoRequestPhoto();
				}
				break;
			case SELECT_CAMERA:
				if (resultCode == RESULT_OK) {
					Intent intent = new Intent(this, ImageCropActivity.class);
					// The capture is decoded using the screen size, then saved again, and that
					// saved path becomes `photourl_original`.
					Bitmap bmp = PhotoUtil.createLocalBitmap(mPhotosPath,mScreenWidth, mScreenHeight);
					if (bmp == null) {
						TagUtil.showToast("获取图片失败，请重试");
						break;
					}
					String path = PhotoUtil.saveToLocal(bmp);
					intent.putExtra("path", path);
					startActivityForResult(intent, IMAGE_CROP);
					photourl_original = path;
				}
				break;
			case SELECT_PHOTOS:
				if (resultCode == RESULT_OK) {
					Uri uri = data.getData();
					Intent intent = new Intent(this, ImageCropActivity.class);
					Bitmap bmp = Bimp.revitionImageUriSize(uri,this);
					if (bmp == null) {
						TagUtil.showToast("获取图片失败,请重试");
						break;
					}
					String path = PhotoUtil.saveToLocal(bmp);
					// Album images are saved twice: first as decoded, then decoded again within
					// Constants.PIC_WIDTH on both sides, and that second file is the one cropped
					// and uploaded.
					path = PhotoUtil.saveToLocal(PhotoUtil.createLocalBitmap(path, Constants.PIC_WIDTH, Constants.PIC_WIDTH));
					intent.putExtra("path", path);
					startActivityForResult(intent, IMAGE_CROP);
					photourl_original = path;
					// The first decoded bitmap is recycled once its copy has been saved.
					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
					}
				}
				break;

			default:
				break;
			}
		}
		
	}

	@Override
	public void onPanelClosed(Panel panel) {
	}

	@Override
	public void onPanelOpened(Panel panel) {
	}

	/**
	 * 添加会话
	 */
	private void addConsultationInfoRequest() {
		// Sends nothing when the text is empty.
		if (curcontent.length() > 0) {
			// The text is URL-encoded before it is put into the GET query.
			curcontent = StringUtils.getURLEncoderString(curcontent);
			addUrl = "http://203.0.113.10:90/USR/Index.aspx?method=add_consultation_info" + "&consultation="
					+ consultation + "&curcontent=" + curcontent + " &add="
					+ add + "&userid=" + userid;
			// The reply comes back as ADD_CONSULTATION_INFO and holds the refreshed message list,
			// which replaces `mDataArrays`.
			RequstClient.get(addUrl, new HttpResponseHandler(null, handler,ADD_CONSULTATION_INFO, new ResAddConsultationInfo()));
		}
	}

	/**
	 * 查询会话列表
	 */
	private void queryConsultationInfoRequest(Context context) {
		// Reads the user id again on each call, so `userid` follows the stored preference.
		SettingPreferences sp = new SettingPreferences();
		userid = sp.getUserId();
		String url = "http://203.0.113.10:90/USR/Index.aspx?method=get_consultation_info" + "&pageindex="+ pageindex + "&consultation=" + consultation + "&userid=" + userid;
		RequstClient.get(url, new HttpResponseHandler(context, handler,QUERY_CONSULTATION_INFO, new ResAddConsultationInfo()));
	}
	
	/**
	 * 添加带照片的会话
	 */
	private void addConsultationInfoRequestPhoto() {
		// Uses the same add method as text messages but with empty content; the image file at
		// `photourl_original` is uploaded by UploadImageAsyncTask, with this URL passed alongside.
		addUrl = "http://203.0.113.10:90/USR/Index.aspx?method=add_consultation_info" + "&consultation="
				+ consultation + "&curcontent= &add=" + add
				+ "&userid=" + userid;
		File file = new File(photourl_original);
		File[] fileLine = new File[] { file };
		String url = "http://203.0.113.10:90/USR/Index.aspx";
		new UploadImageAsyncTask(this, url, 2, fileLine, addUrl, handler,
				new ResAddConsultationInfo()).execute();
	}


	/**
	 * 添加评论医生请求
	 */
	private void addDoctorCommentRequest() {
		// Emoji are removed again here; if that leaves nothing, no request is sent, although the
		// caller has already set `status` to "1".
		commentsInfo = EmojiUtil.filterEmoji(commentsInfo);
		if (commentsInfo.length() > 0) {
			commentsInfo = StringUtils.getURLEncoderString(commentsInfo);
			String url = "http://203.0.113.10:90/HSP/Index.aspx?method=add_doctor_comment" + "&doctor=" + doctorId + "&userid=" + userid
					+ "&skill=" + skill + "&service=" + service
					+ "&commentsInfo=" + commentsInfo + "&consultation="
					+ consultation;
			RequstClient.get(url, new HttpResponseHandler(null, handler,ADD_DCOTOR_COMMENT, new AddDoctorComment()));
		}
	}
	
	// The superclass finishes the screen first; MainActivity is opened afterwards only when the
	// screen was started with startMain.
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(startMain){
			Intent intent = new Intent(this, MainActivity.class);
			startIntent(intent, this);
		}
	}
	
	// Builds and posts a notification that opens `notificationIntent`, removes itself when tapped
	// and uses the default sound and lights.
	private void showNotification(Context context,Intent notificationIntent,String title,String content) {  
		 String ns = Context.NOTIFICATION_SERVICE;  
		 NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);  
		 int icon = R.drawable.ic_launcher;  
		 CharSequence tickerText = "我的通知栏标题";  
		 long when = System.currentTimeMillis();  
		   
		 Notification notification = new Notification(icon, tickerText, when);  
		     
		 //可以定义自己的声音，铃声，灯光等   
		 notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;  
		 notification.ledARGB = Color.BLUE;  
		 notification.ledOnMS = 5000;  
		 notification.flags |= Notification.FLAG_AUTO_CANCEL;  
		     
		 CharSequence contentTitle = title; 
		 CharSequence contentText = content;  
		     
		 // A value from 1 to 100 serves as both the PendingIntent request code and the
		 // notification id, so different pushes usually get separate notifications. A repeated
		 // value replaces the earlier one.
		 int number = new Random().nextInt(100)+1;
		 
		 PendingIntent contentIntent = PendingIntent.getActivity(context, number, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);  
		     
		 notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);  
		   
		 mNotificationManager.notify(number, notification);
	}
	
	// Handles consultation push broadcasts, whose "data" extra is a serialized CustomContent.
	class ConsultBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null){
				CustomContent content = (CustomContent) intent.getSerializableExtra("data");
				String title = intent.getStringExtra("title");
				String contents = intent.getStringExtra("content");
				// Every push is marked read on the server, whichever consultation it belongs to.
				updateMessageReadRequest(content.ID+"");
				// Ids are compared as strings: a push for the open consultation reloads the list,
				// and any other push becomes a notification that opens this screen for its DataID.
				if(consultation.equals(content.DataID+"")){
					queryConsultationInfoRequest(null);
				}else{
					Intent noticeIntent = new Intent(context,MyAdviceOneActivity.class);
					noticeIntent.putExtra("id", content.DataID+"");
					showNotification(context,noticeIntent,title,contents);
				}
			}
		}
		
	}
	

	// Unregisters the receiver that onCreate registered, before the superclass tears down the
	// activity.
	@Override
	protected void onDestroy() {
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
    /**
	  * 标记消息已读请求
	  * @param messageid
	  */
	 private void updateMessageReadRequest(String messageid){
		 // The reply is routed back as MESSAGE_READ, so it only updates the rating prompt.
		 String url = "http://203.0.113.10:90/USR/Index.aspx?method=update_messageread" + "&messageid=" + messageid;
		 RequstClient.get(url, new HttpResponseHandler(null, handler,MESSAGE_READ, new ResBase<Object>()));
	 }

	 @SuppressLint("NewApi")
	protected void onResume() {
		 // StatService.onResume here is paired with StatService.onPause in onPause.
		 StatService.onResume(this);
		 super.onResume();
	  };
	  
	 protected void onPause() {
		 StatService.onPause(this);
		 super.onPause();
	 }

	@Override
	protected void addActivity() {
		// Passes this activity to the AppApplication instance.
		AppApplication.getInstance().addActivity(this);
	}
}
