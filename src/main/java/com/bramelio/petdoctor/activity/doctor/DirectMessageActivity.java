/*
 * Shows a paged, time-sorted chat between the user and one doctor or beautician, sends text or
 * cropped photos to it, and keeps it current from pushed messages. initView reads the partner id
 * and kind from one of three intent shapes, marks the message read where one is given, and
 * requests page 1. Every HTTP reply, and the delayed popup request, comes back through mHandler
 * keyed by a request flag. Pull-to-refresh fetches further pages while pageIndex stays within
 * maxPage and prepends them. A broadcast receiver, registered in onCreate and removed in
 * onDestroy, reloads the list for the current partner or posts a notification for other senders.
 */
package com.bramelio.petdoctor.activity.doctor;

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
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.Constants;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.MainActivity;
import com.bramelio.petdoctor.activity.adapter.ChatListAdapter;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.UploadImageAsyncTask;
import com.bramelio.petdoctor.http.mode.ChatItem;
import com.bramelio.petdoctor.http.mode.MsgJsonInfo;
import com.bramelio.petdoctor.http.mode.MyMessageInfo;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.http.mode.ResChatList;
import com.bramelio.petdoctor.http.mode.ResDoctorDetails;
import com.bramelio.petdoctor.uploadimage.Bimp;
import com.bramelio.petdoctor.util.Environments;
import com.bramelio.petdoctor.util.PhotoUtil;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.util.TimeUtil;
import com.bramelio.petdoctor.view.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class DirectMessageActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private EditText textEdit;

	/**
	 * Chat partner kind, which decides whether requests send the partner id as the doctor
	 * parameter or the beautician parameter.
	 */
	public static final int DOCTOR_MSG_TYPE = 0;
	public static final int BEAUTICIAN_MSG_TYPE = 1;

	/**
	 * Flags passed to HttpResponseHandler or posted directly, which mHandler switches on, so each
	 * value must stay distinct among these five.
	 */
	final int OPEN_IMG_CAMERA = 5;
	final int UPDATE_MESSAGE_READ = 4;
	final int ADD_CHAT = 3;
	final int GET_CHAT_LIST = 0;
	final int UPDATE_CHAT = 1;

	/**
	 * Activity-result request codes, numbered separately from the handler flags above.
	 */
	final int SELECT_CAMERA = 0;
	final int SELECT_PHOTOS = 1;
	final int IMAGE_CROP = 2;

	public PopupWindow cameraPopup;
	XListView xListView;
	List<ChatItem> chatList;
	ChatListAdapter adapter;
	/**
	 * Next page to request, where 1 is the first page; each successful list load advances it.
	 */
	int pageIndex = 1;

	/**
	 * Id of the chat partner, compared with a pushed message's sender id to choose between
	 * reloading and notifying.
	 */
	String chatUserId = "";
	private int type;
	/**
	 * Page count taken from the first-page reply's count field; refresh stops once pageIndex
	 * exceeds it.
	 */
	int maxPage = 1;

	/**
	 * Set only in the pushed-message launch path, so that going back then opens the main screen.
	 */
	boolean startMain = false;

	/**
	 * mCameraPath is where the camera writes its output, and photoFileUrl is the saved copy that
	 * the crop step edits and that is uploaded afterwards.
	 */
	public String mCameraPath;
	public String photoFileUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myadvice_one);

		receiver = new ChatBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter("com.bramelio.petdoctor.Pet_Action_Msg");
		// The permission limits which senders can deliver to this receiver; the receiver is
		// unregistered again in onDestroy.
		registerReceiver(receiver, intentFilter, Constants.BROADCAST_PERMISSION, null);

		initView();
	}

	private void initView() {
		setHeadBack(this);

		Button btnSend = (Button) findViewById(R.id.btn_send);
		btnSend.setText("发送");
		btnSend.setOnClickListener(this);

		findViewById(R.id.carmer_ic).setOnClickListener(this);

		textEdit = (EditText) findViewById(R.id.et_sendmessage);
		xListView = (XListView) findViewById(R.id.listview);
		// Only pull-down refresh is used, to fetch further history above the list; load-more at
		// the bottom stays off.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		chatList = new ArrayList<ChatItem>();
		adapter = new ChatListAdapter(DirectMessageActivity.this, chatList);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(this);
		xListView.setFooterViewVisiable(false);

		Intent intent = getIntent();
		// my_msg selects the launch source: 0 opens a chat from a doctor or beautician profile, 1
		// from a push notification, and 2 from the message list.
		int flag = intent.getIntExtra("my_msg", 0);
		switch (flag) {
		case 0:
			type = intent.getIntExtra("msg_type", 0);
			if (type == DOCTOR_MSG_TYPE) {
				ResDoctorDetails doctorInfo = (ResDoctorDetails) intent
						.getSerializableExtra("data");
				if (doctorInfo != null) {
					setHeadTitle(doctorInfo.DoctorName + "(医生)");
					chatUserId = doctorInfo.ID;
				}
			} else if (type == BEAUTICIAN_MSG_TYPE) {
				String name = intent.getStringExtra("name");
				setHeadTitle(name + "(美容师)");
				chatUserId = intent.getStringExtra("id");
			}
			break;
		case 1:
			MsgJsonInfo.CustomContent customContent = (MsgJsonInfo.CustomContent) intent
					.getSerializableExtra("msg_data");

			if (customContent != null) {
				// Marks the pushed message read on the server; the reply arrives under
				// UPDATE_MESSAGE_READ, which the handler's switch ignores.
				updateMessageReadRequest(customContent.ID);

				chatUserId = customContent.SendUserID;

				// Flag 5 marks a message from a doctor, and any other value is treated as a
				// beautician.
				if (customContent.Flag == 5) {
					type = DOCTOR_MSG_TYPE;
				} else {
					type = BEAUTICIAN_MSG_TYPE;
				}

				startMain = getIntent().getBooleanExtra("startMain", false);
			}
			break;
		case 2:
			MyMessageInfo msgInfo = (MyMessageInfo) intent
					.getSerializableExtra("msg_data");

			updateMessageReadRequest(msgInfo.ID);

			chatUserId = msgInfo.SendUserID;

			// Here Flag is a string, so the same rule is tested against "5".
			if (msgInfo.Flag.equals("5")) {
				type = DOCTOR_MSG_TYPE;
			} else {
				type = BEAUTICIAN_MSG_TYPE;
			}
			break;
		}

		// Runs after the branch above so that type and chatUserId are set; with an unrecognised
		// my_msg they keep type 0 (doctor) and an empty id.
		getChatListRequest(this, GET_CHAT_LIST);

	}

	@Override
	protected void addActivity() {
		AppApplication.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_send:
			String chatStr = textEdit.getText().toString();
			// Only an exactly empty string is rejected, so text made only of whitespace is still
			// sent.
			if (chatStr.equals("")) {
				TagUtil.showToast("请输入内容");
			} else {
				addChatRequest(chatStr);
				textEdit.setText("");
			}
			break;
		case R.id.carmer_ic:
			// The popup is opened 100 ms later through the handler rather than directly from the
			// click.
			mHandler.sendMessageDelayed(mHandler.obtainMessage(OPEN_IMG_CAMERA),
					100);
			break;
		case R.id.proint_cameri:
			if (Environments.isSDEnable()) {
				onTakePhoto();
			} else
				Toast.makeText(DirectMessageActivity.this, "请插入SD卡",
						Toast.LENGTH_SHORT).show();
			// The popup closes whether or not the camera could start.
			cameraPopup.dismiss();
			break;
		case R.id.proint_album:

			// The picked image comes back under SELECT_PHOTOS, with its URI in data.
			Intent i = new Intent(Intent.ACTION_PICK);

			i.setType("image/*");

			startActivityForResult(i, SELECT_PHOTOS);

			cameraPopup.dismiss();
			break;
		case R.id.proint_cancel:
			cameraPopup.dismiss();
			break;

		}
	}

	final void openCameraEditPopu() {
		// Hides the keyboard before the full-screen popup appears over the chat layout.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(textEdit.getWindowToken(), 0);

		// Built once and then reused; its three buttons route back to onClick.
		if (cameraPopup == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = mLayoutInflater.inflate(R.layout.pop_camer_layout, null,
					true);
			v.findViewById(R.id.proint_cameri).setOnClickListener(this);
			v.findViewById(R.id.proint_album).setOnClickListener(this);
			v.findViewById(R.id.proint_cancel).setOnClickListener(this);
			cameraPopup = new PopupWindow(v, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			cameraPopup.setBackgroundDrawable(new BitmapDrawable());
			cameraPopup.setAnimationStyle(R.style.PopupAnimation);
		}
		cameraPopup.showAtLocation((View) findViewById(R.id.myadvice_view),
				Gravity.BOTTOM, 0, 0);
		cameraPopup.update();
	}

	private void onTakePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		String path = Constants.FILE_PATH + "/Camera/";
		File file = new File(path);
		if (!file.exists())
			file.mkdirs();
		// Timestamp names keep each capture distinct, for example Camera/<millis>.jpg; the path is
		// kept in a field because onActivityResult reads the image back from it.
		mCameraPath = path + new Date().getTime() + ".jpg";
		Uri mImageUri = Uri.fromFile(new File(mCameraPath));

		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);

		startActivityForResult(intent, SELECT_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bm;
		Intent i;
		switch (requestCode) {
		case SELECT_CAMERA:
			if (resultCode == RESULT_OK) {
				i = new Intent(DirectMessageActivity.this,
						ImageCropActivity.class);

				// The capture is decoded within PIC_WIDTH on both sides and re-saved, and the crop
				// screen receives that copy.
				bm = PhotoUtil.createLocalBitmap(mCameraPath, Constants.PIC_WIDTH,
						Constants.PIC_WIDTH);

				if (bm == null) {
					TagUtil.showToast("获取照片失败,请重试!");
				} else {
					String path = PhotoUtil.saveToLocal(bm);
					i.putExtra("path", path);
					startActivityForResult(i, IMAGE_CROP);

					// Remembered so the IMAGE_CROP result can upload the same file.
					photoFileUrl = path;
				}
			}
			break;
		case SELECT_PHOTOS:
			if (resultCode == RESULT_OK) {
				Uri originalUri = data.getData();
				i = new Intent(DirectMessageActivity.this,
						ImageCropActivity.class);

				// The gallery image is decoded and saved, then decoded again within PIC_WIDTH and
				// saved a second time; only the second path is passed on.
				bm = Bimp.revitionImageUriSize(originalUri, this);
				if (bm == null) {
					TagUtil.showToast("获取图片失败,请重试");
				} else {
					String path = PhotoUtil.saveToLocal(bm);
					path = PhotoUtil.saveToLocal(PhotoUtil.createLocalBitmap(path,
							Constants.PIC_WIDTH, Constants.PIC_WIDTH));

					i.putExtra("path", path);
					startActivityForResult(i, IMAGE_CROP);

					photoFileUrl = path;

					// The first bitmap is released once its saved copies exist.
					if (bm != null && !bm.isRecycled())
						bm.recycle();
				}
			}
			break;
		case IMAGE_CROP:
			if (resultCode == RESULT_OK && data != null) {
				// Only a crop reply whose sub extra is "5" starts the upload; any other result
				// leaves the image unsent.
				if (data.getStringExtra("sub").equals("5")) {
					uploadImageRequest(photoFileUrl);
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Builds the GET query from the user id, the partner id and pageIndex; flag decides whether
	 * mHandler treats the reply as the first page or a further page.
	 */
	private void getChatListRequest(Context context, int flag) {

		StringBuffer stringBuffer = new StringBuffer(
				"http://203.0.113.10:90/USR/Index.aspx?method=get_mychat_info");
		stringBuffer.append("&userid=").append(
				new SettingPreferences().getUserId());

		if (type == DOCTOR_MSG_TYPE) {
			stringBuffer.append("&doctor=").append(chatUserId);
		} else {
			stringBuffer.append("&beautician=").append(chatUserId);
		}

		stringBuffer.append("&PageIndex=").append(pageIndex);

		RequstClient.get(stringBuffer.toString(), new HttpResponseHandler(
				context, mHandler, flag, new ResChatList()));

	}

	/**
	 * Sends one text message, with the content URL-encoded so that spaces and non-ASCII text
	 * survive in the query; the ADD_CHAT branch appends the message returned in the reply.
	 */
	private void addChatRequest(String content) {

		StringBuffer stringBuffer = new StringBuffer(
				"http://203.0.113.10:90/USR/Index.aspx?method=add_mychat");
		stringBuffer.append("&userid=").append(
				new SettingPreferences().getUserId());

		if (type == DOCTOR_MSG_TYPE) {
			stringBuffer.append("&doctor=").append(chatUserId);
		} else {
			stringBuffer.append("&beautician=").append(chatUserId);
		}

		stringBuffer.append("&content=").append(StringUtils.getURLEncoderString(content));
		stringBuffer.append("&addby=0");

		RequstClient.get(stringBuffer.toString(), new HttpResponseHandler(
				null, mHandler, ADD_CHAT, new ResChatList()));

	}

	@Override
	protected void onResume() {
		// Reports when the page starts and stops to the statistics service, paired with onPause.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	ResultHandler mHandler = new ResultHandler(this) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == OPEN_IMG_CAMERA) {
				openCameraEditPopu();
			} else if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
				// HTTP responses arrive here with the request flag in arg1
				switch (msg.arg1) {
				case GET_CHAT_LIST:
					// First page: sorted oldest-first by AddTime, appended, and scrolled to the
					// bottom.
					ResChatList firstPage = (ResChatList) msg.obj;

					List<ChatItem> list1 = firstPage.data.items;
					MyComparator cc = new MyComparator();
					Collections.sort(list1, cc);

					chatList.addAll(list1);

					adapter.notifyDataSetChanged();
					xListView.setSelection(chatList.size());

					// Example: a count of "3" gives maxPage 3 and pageIndex becomes 2, so two
					// refreshes fetch pages 2 and 3 before the no-more toast appears.
					maxPage = Integer.parseInt(firstPage.data.count);
					pageIndex++;
					break;
				case UPDATE_CHAT:
					ResChatList earlierPage = (ResChatList) msg.obj;

					List<ChatItem> list2 = earlierPage.data.items;
					MyComparator cc1 = new MyComparator();
					Collections.sort(list2, cc1);

					// Further pages are inserted at the top, and selecting index list2.size()
					// keeps the previously first message in view instead of jumping to the top.
					chatList.addAll(0, list2);

					adapter.notifyDataSetChanged();
					xListView.stopRefresh();
					xListView.setSelection(list2.size());
					pageIndex++;
					break;
				case ADD_CHAT:
					ResChatList sentChat = (ResChatList) msg.obj;
					// Only the first item of the reply is used, added at the end as the newest
					// message.
					chatList.add(sentChat.data.items.get(0));
					adapter.notifyDataSetChanged();
					xListView.setSelection(chatList.size());
					break;
				default:
					break;
				}
			} else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == UPDATE_CHAT) {
				xListView.stopRefresh();
			}
		}
	};

	@Override
	public void onRefresh() {
		// Refresh requests pass a null context, unlike the first load.
		if (pageIndex <= maxPage) {
			getChatListRequest(null, UPDATE_CHAT);
		} else {
			xListView.stopRefresh();
			TagUtil.showToast("没有更多聊天记录啦");
		}
	}

	@Override
	public void onLoadMore() {
	}

	private void showNotification(Context context, Intent intent,
			String titleStr, String contentStr) {

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "宠大夫";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		notification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;

		// Auto-cancel removes the notification once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		CharSequence contentTitle = titleStr;
		CharSequence contentText = contentStr;
		// A random value from 1 to 100 serves as both the PendingIntent request code and the
		// notification id, so successive notifications usually stay separate; FLAG_UPDATE_CURRENT
		// refreshes the extras if a code repeats.
		int rd = new Random().nextInt(100) + 1;
		PendingIntent contentIntent = PendingIntent.getActivity(context, rd,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);

		mNotificationManager.notify(rd, notification);
	}

	ChatBroadcastReceiver receiver;

	/**
	 * Receives pushed chat messages for as long as this activity exists.
	 */
	class ChatBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				MsgJsonInfo.CustomContent customContent = (MsgJsonInfo.CustomContent) intent
						.getSerializableExtra("msg_data");
				String title = intent.getStringExtra("title");
				String content = intent.getStringExtra("content");
				updateMessageReadRequest(customContent.ID);

				// A message from the open partner resets paging and reloads page 1 from scratch; a
				// message from anyone else becomes a notification that reopens this activity in
				// push mode (my_msg 1).
				if (chatUserId.equals(customContent.SendUserID + "")) {
					pageIndex = 1;
					chatList.clear();
					getChatListRequest(null, GET_CHAT_LIST);
				} else {

					Intent i = new Intent(context, DirectMessageActivity.class);
					i.putExtra("msg_data", customContent);
					i.putExtra("my_msg", 1);

					showNotification(context, i, title, content);
				}
			}
		}
	}

	/**
	 * Orders chat items by AddTime ascending, oldest first, so the newest message ends up at the
	 * bottom.
	 */
	class MyComparator implements Comparator<ChatItem> {
		@Override
		public int compare(ChatItem lhs, ChatItem rhs) {
			String s1 = lhs.AddTime;
			String s2 = rhs.AddTime;

			Date date1 = TimeUtil.strToDateLong(s1);
			Date date2 = TimeUtil.strToDateLong(s2);

			return date1.getTime() > date2.getTime() ? 1 : -1;
		}
	}

	private void updateMessageReadRequest(String messageid) {

		// The reply is dispatched as UPDATE_MESSAGE_READ, which mHandler's switch does not handle.
		String url = "http://203.0.113.10:90/USR/Index.aspx?method=update_messageread&messageid=" + messageid;

		RequstClient.get(url, new HttpResponseHandler(null, mHandler,
				UPDATE_MESSAGE_READ, new ResBase<Object>()));

	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The chat closes first; when it was opened from a push with startMain set, the main
		// screen is started afterwards.
		super.onBackPressed();
		if (startMain) {
			Intent intent = new Intent(this, MainActivity.class);
			startIntent(intent, DirectMessageActivity.this);
		}
	}

	/**
	 * Uses the same add_mychat parameters as a text message but without content, and posts the
	 * file to the base URL; the reply comes back as ADD_CHAT and is appended like a sent text.
	 */
	private void uploadImageRequest(String filePath) {
		StringBuffer stringBuffer = new StringBuffer(
				"http://203.0.113.10:90/USR/Index.aspx?method=add_mychat");
		stringBuffer.append("&userid=").append(
				new SettingPreferences().getUserId());

		if (type == DOCTOR_MSG_TYPE) {
			stringBuffer.append("&doctor=").append(chatUserId);
		} else {
			stringBuffer.append("&beautician=").append(chatUserId);
		}

		File uploadFile = new File(filePath);
		File[] files = new File[] { uploadFile };
		String postURL = "http://203.0.113.10:90/USR/Index.aspx";

		new UploadImageAsyncTask(DirectMessageActivity.this, postURL, ADD_CHAT,
				files, stringBuffer.toString(), mHandler,new ResChatList()).execute();
	}

}
