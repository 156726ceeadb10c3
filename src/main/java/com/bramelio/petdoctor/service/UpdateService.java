/*
 * Keeps the shared city and area lists in Constants filled from the server, and uploads a saved
 * crash log once each time the service is created. Start commands choose which lists to fetch. One
 * handler receives every result: on success it replaces the lists, and on failure it either
 * reports a city failure by broadcast or retries the request.
 */
package com.bramelio.petdoctor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;

import com.bramelio.petdoctor.Constants;
import com.bramelio.petdoctor.db.DBPreferences;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.UploadImageAsyncTask;
import com.bramelio.petdoctor.http.mode.ResAreaList;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.http.mode.ResCityList;
import com.bramelio.petdoctor.util.Environments;
import com.bramelio.petdoctor.util.TimeUtil;

import java.io.File;

public class UpdateService extends Service {
	
	/**
	 * Set by a start_flag 1 command. The next city result, success or failure, sends one
	 * get_city_list broadcast and clears the flag.
	 */
	private boolean sendBroadcast=false;
	/**
	 * Failure count shared by city and area requests and never reset. The service therefore makes
	 * at most nine retries over its life: the tenth failure brings it to 10 and stops.
	 */
	private int loadIndex=0;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();	
		uploadLogFileRequest();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent starts nothing, and flag values other than 0, 1 and 2 also start nothing.
		if (intent!=null) {
			 int flag=intent.getIntExtra("start_flag", 0);
			if(flag==0){
				requestCityList();
				requestAreaList();
			}else if(flag==1){
				requestCityList();
				requestAreaList();
				sendBroadcast=true;
			}else if(flag==2){
				requestAreaList();
			}
		}
		return super.onStartCommand(intent, flags, startId);
		
	}
	
	private ResultHandler handler = new ResultHandler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==ResultHandler.RESPONSE_SUCCESS){
				switch (msg.arg1) {
				//获取城市列表
				case GET_CITY_LIST:
					ResCityList cityList=(ResCityList) msg.obj;
					// The lists are cleared and refilled in place, so code holding a reference to
					// Constants.cityList sees the new items.
					Constants.cityList.clear();
					Constants.cityList.addAll(cityList.data.items);
					if(sendBroadcast){
						sendBroadcast=false;
						Intent intent=new Intent("com.bramelio.petdoctor.get_city_list");
						intent.putExtra("get_city_list", true);
						sendBroadcast(intent);
					}
					break;
				case GET_AREA_LIST:
					ResAreaList  areaList=(ResAreaList) msg.obj;
					Constants.areaList.clear();
					Constants.areaList.addAll(areaList.data.items);
					break;

				default:
					break;
				}
			}else{
				// When a caller is waiting for the broadcast, a city failure is reported as false
				// and not retried.
				if(msg.arg1==GET_CITY_LIST&&sendBroadcast){
					sendBroadcast=false;
					Intent intent=new Intent("com.bramelio.petdoctor.get_city_list");
					intent.putExtra("get_city_list", false);
					sendBroadcast(intent);
				}else{
					// Any other failure, including one with an unlisted code, raises the counter.
					// Only city and area requests are sent again.
					loadIndex++;				
					switch (msg.arg1) {
					case GET_CITY_LIST:
						if (loadIndex<10) {
							requestCityList();							
						}
						break;
					case GET_AREA_LIST:
						if (loadIndex<10) {
							requestAreaList();						
						}
						break;

					default:
						break;
					}
				}
			}
			

		}

	};
	
	/**
	 * 请求城市列表
	 */
	private static final int GET_CITY_LIST=0;
	private void requestCityList(){
		StringBuffer buffer=new StringBuffer("http://203.0.113.10:90/");
		buffer.append("CFG/Index.aspx?");
		buffer.append("method=get_allcity");
		new CacheRequestTask(null, handler, buffer.toString()).startAsyncTask(GET_CITY_LIST, true, new ResCityList());
	}
	
	/**
	 * 请求地区列表
	 */
	private static final int GET_AREA_LIST=1;
	private void requestAreaList(){
		StringBuffer buffer=new StringBuffer("http://203.0.113.10:90/");
		buffer.append("CFG/Index.aspx?");
		// The area list is fetched for whatever Constants.CITY_ID holds when this request is
		// built.
		buffer.append("method=get_area").append("&City="+Constants.CITY_ID);
		new CacheRequestTask(null, handler, buffer.toString()).startAsyncTask(GET_AREA_LIST, true, new ResAreaList());
	}
	
	private static final int UPLOAD_LOG_FILE=2;
	
	/**
	 * 上传log文件请求
	 */
	private void uploadLogFileRequest(){//上传报错文件（log文件）到服务器
		String filepath = new DBPreferences().getLogFilePath();
		if(Environments.isSDEnable()&&!filepath.equals("")){
			String osType = Build.VERSION.RELEASE;
			String osName = "android";
			String fileName = TimeUtil.getCurrentDateString();
			StringBuffer param = new StringBuffer(osType);
			// The file name joins the OS release, "android" and the current date string. For
			// example, release 4.4 gives "4.4_android_" followed by the date.
			param.append("_").append(osName).append("_").append(fileName);
			StringBuffer url = new StringBuffer("http://203.0.113.10:90/");
			url.append("Version/Index.aspx?method=sys_crash_log");
			url.append("&ostype=").append(osName).append("&filename=").append(param);
			File file = new File(filepath);
			if (file.exists()) {
				File[] files={file};
				new UploadImageAsyncTask(null, "http://203.0.113.10:90/Version/Index.aspx", UPLOAD_LOG_FILE, files,
						url.toString(), handler, new ResBase<String>()).execute();
				// The stored path is cleared as soon as the upload starts, not when it succeeds,
				// so a later create does not send the same file again.
				new DBPreferences().setLogFilePath("");
			}
		}
			
	}
}
