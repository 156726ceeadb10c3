/*
 * Receives push-channel callbacks. On bind it reports the user's login with the push user and
 * channel ids, and on unbind it clears the stored bind flag. Pass-through messages are parsed as
 * JSON and routed by their Flag to a pet-action, pet-show, vet-consultation or chat page. When the
 * matching activity is already on top, the message goes out as an in-app broadcast; otherwise a
 * system notification opens that activity. The remaining callbacks only log.
 */
package com.bramelio.petdoctor.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.circle.PetActionDetailActivity;
import com.bramelio.petdoctor.activity.doctor.DirectMessageActivity;
import com.bramelio.petdoctor.activity.doctor.MyAdviceOneActivity;
import com.bramelio.petdoctor.activity.life.PictureDetailActivity;
import com.bramelio.petdoctor.activity.mine.InformationActivity;
import com.bramelio.petdoctor.db.DBPreferences;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.MsgJsonInfo;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.util.JsonUtil;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
	/**
	 * Broadcast actions used when the target page is on top. Three of the four hold the same
	 * string, so a receiver for it gets pet-action, pet-show and chat messages alike.
	 */
	public static final String Consultation_Msg_Action = "com.bramelio.petdoctor.Consultation_Msg";
	public static final String Pet_Show_Msg_Action = "com.bramelio.petdoctor.Pet_Action_Msg";
	public static final String Pet_Action_Msg_Action = "com.bramelio.petdoctor.Pet_Action_Msg";
	public static final String Chat_Msg_Action = "com.bramelio.petdoctor.Pet_Action_Msg";

	// 登陆绑定请求成功后记录已绑定
	ResultHandler handler=new ResultHandler(null) {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only a success response sets the bind flag, so after a failure the next onBind sends
			// the login request again.
			if(msg.what==ResultHandler.RESPONSE_SUCCESS){
				Utils.setBind(true);
			}
		}
	};
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		TagUtil.showLogError(responseString);
		// Called on every bind callback. The request itself is skipped when no user is stored or
		// when the flag says the device is already bound.
		requestUserLoginLog(userId, channelId);

	}

	/**
	 * 接收透传推送消息
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param message
	 *            推送的消息
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		if(message!=null&&!message.equals("")){
			// Single quotes are turned into double quotes so that a payload quoted with single
			// quotes parses as JSON. This also changes any apostrophe inside the text.
			String msg=message.replaceAll("'", "\"");
			TagUtil.showLogDebug("onMessage---" +msg);
			MsgJsonInfo info=JsonUtil.fromJson(msg, MsgJsonInfo.class);
			// Flags 1 to 3 map to fixed pages and 4 is ignored. Every other value, including 0, is
			// treated as a chat message.
			switch (info.contentBody.Flag) {
			case 1:
				//宠物动态随访
				boolean inPetActionPage=isCurrentActivity(context,PetActionDetailActivity.class.getName());
				//不在宠物动态详情页面
				if (!inPetActionPage) {
					Intent notificationIntent = new Intent(context,PetActionDetailActivity.class);
					// Ids are passed as strings by appending an empty string, together with
					// startMain for the target activity.
					notificationIntent.putExtra("id", info.contentBody.DataID+"");
					notificationIntent.putExtra("message_id", info.contentBody.ID+"");
					notificationIntent.putExtra("startMain", true);
					showNotification(context,notificationIntent, info.title, info.description);
				}else{
					Intent broCast=new Intent(Pet_Action_Msg_Action);
					// The in-page broadcast carries the whole content body under data, while the
					// notification path sends only its ids.
					broCast.putExtra("data", info.contentBody);
					broCast.putExtra("title", info.title);
					broCast.putExtra("content", info.description);
					context.sendBroadcast(broCast);
				}
				break;
			case 2:
				//晒萌宠随访
				boolean inPetShowPage=isCurrentActivity(context,PictureDetailActivity.class.getName());
				//不在晒萌宠页面
				if (!inPetShowPage) {
					Intent notificationIntent = new Intent(context,PictureDetailActivity.class);
					notificationIntent.putExtra("id", info.contentBody.DataID+"");
					notificationIntent.putExtra("message_id", info.contentBody.ID+"");
					notificationIntent.putExtra("startMain", true);
					showNotification(context,notificationIntent, info.title, info.description);
				}else{
					Intent broCast=new Intent(Pet_Show_Msg_Action);
					broCast.putExtra("data", info.contentBody);
					broCast.putExtra("title", info.title);
					broCast.putExtra("content", info.description);
					context.sendBroadcast(broCast);
				}
				break;
			case 3:
				//兽医随访
				boolean inVetPage=isCurrentActivity(context,MyAdviceOneActivity.class.getName());
				//不在咨询页面
				if (!inVetPage) {
					Intent notificationIntent = new Intent(context,MyAdviceOneActivity.class);
					notificationIntent.putExtra("id", info.contentBody.DataID+"");
					notificationIntent.putExtra("message_id", info.contentBody.ID+"");
					notificationIntent.putExtra("startMain", true);
					showNotification(context,notificationIntent, info.title, info.description);
				}else{
					Intent broCast=new Intent(Consultation_Msg_Action);
					broCast.putExtra("data", info.contentBody);
					broCast.putExtra("title", info.title);
					broCast.putExtra("content", info.description);
					context.sendBroadcast(broCast);
				}
				break;
			case 4:
				
				break;
				
			default:
				//聊天消息
				boolean inChatPage=isCurrentActivity(context,DirectMessageActivity.class.getName());
				//不在聊天页面
				if (!inChatPage) {
					Intent notificationIntent = new Intent(context,DirectMessageActivity.class);
					// Chat passes the whole body under msg_data, with my_msg set to 1, rather than
					// separate ids.
					notificationIntent.putExtra("msg_data", info.contentBody);
					notificationIntent.putExtra("my_msg", 1);
					notificationIntent.putExtra("startMain", true);
					showNotification(context,notificationIntent, info.title, info.description);
				}else{
					Intent broCast=new Intent(Chat_Msg_Action);
					broCast.putExtra("msg_data", info.contentBody);
					broCast.putExtra("title", info.title);
					broCast.putExtra("content", info.description);
					context.sendBroadcast(broCast);
				}
				break;
			}
		}
		
		
		
	}

	/**
	 * 接收通知点击的函数。
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		TagUtil.showLogDebug("onNotificationClicked----"+notifyString);

	}

	/**
	 * setTags() 的回调函数。
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		TagUtil.showLogDebug(responseString);
	}

	/**
	 * delTags() 的回调函数。
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		TagUtil.showLogDebug( responseString);
	}

	/**
	 * listTags() 的回调函数。
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {

		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		TagUtil.showLogDebug(responseString);
	}

	/**
	 * 解绑定的回调函数。
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		TagUtil.showLogDebug( responseString);
		// 解绑定成功，设置未绑定flag，
		if (errorCode == 0) {
			// Only a zero error code counts as a successful unbind. The cleared flag lets the next
			// bind send the login request again.
			Utils.setBind(false);
		}
	}

	/**
	 * Stores the time-stamped content in Utils.logStringCache and shows it as a toast. The stamp
	 * uses HH-mm-ss, so 14:05:09 gives "14-05-09: " before the content.
	 */
	private void updateContent(Context context, String content) {
		String logText = "";
		if (!logText.equals("")) {
			logText += "\n";
		}

		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH-mm-ss");
		logText += sDateFormat.format(new Date()) + ": ";
		Utils.logStringCache = logText + content;

		TagUtil.showToast(Utils.logStringCache);
	}
	
	/**
	 * 登陆绑定Http请求
	 */
	private void requestUserLoginLog(String userId,String chanelId){
		SettingPreferences spf=new SettingPreferences();
		// Without a logged-in user id nothing is sent, and the bind flag stays as it was.
		if (spf.getUserId().equals("")) {
			return;
		}
		if (!Utils.hasBind()) {
			DBPreferences dbs=new DBPreferences();
			// The query carries the app user id, the last longitude and latitude saved in
			// DBPreferences, and the push user and channel ids. The response goes to the handler
			// above.
			StringBuffer buffer=new StringBuffer("http://203.0.113.10:90/");
			buffer.append("USR/Index.aspx?");
			buffer.append("method=user_loginlog").append("&id=").append(spf.getUserId())
				.append("&longitude=").append(dbs.getLongitude()).append("&latitude=")
				.append(dbs.getLatitude()).append("&user_id=").append(userId)
				.append("&channel_id=").append(chanelId);
			RequstClient.get(buffer.toString(),new HttpResponseHandler(null,handler ,0,new ResBase<String>()));
		}
		
		
	}
	
	/**
	 * 判断当前显示的页面是否为指定的Activity
	 */
	private boolean isCurrentActivity(Context mContext,String className){
		ActivityManager am = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the top task's top activity. An empty task list counts as not showing the
		// page, so a notification is raised.
		if (am.getRunningTasks(1).isEmpty()) return false;	// 应用未在前台运行
		ActivityManager.RunningTaskInfo rti=am.getRunningTasks(1).get(0);
		ComponentName componentInfo = rti.topActivity;
		// Compares full class names, so any other activity on top, even one of this app, leads to
		// a notification.
		return componentInfo.getClassName().equals(className);
	}
	
	@SuppressWarnings("deprecation")
	private void showNotification(Context context,Intent notificationIntent,String title,String content) {
		// Nothing is shown when the user has switched notifications off in the InformationActivity
		// preferences. An unset value counts as on.
		if (!context.getSharedPreferences(InformationActivity.PREFS, Context.MODE_PRIVATE).getBoolean(InformationActivity.NOTIFY, true)) return;
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "宠大夫";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		// Uses the system default light and sound, with a blue LED colour.
		notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;  
        notification.ledARGB = Color.BLUE;  
        notification.ledOnMS =5000; //闪光时间，毫秒  
		// Tapping the notification removes it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		CharSequence contentTitle = title; // 通知栏标题
		CharSequence contentText = content; // 通知栏内容
		// One number from 1 to 100 is both the PendingIntent request code and the notification id.
		// Distinct numbers keep separate notifications. A repeat, say 42 twice, replaces the
		// earlier notification and, through FLAG_UPDATE_CURRENT, overwrites its intent extras.
		int number=new Random().nextInt(100)+1;
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				number, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, contentTitle);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, contentText);
		mNotificationManager.notify(number, notification);
	}

}
