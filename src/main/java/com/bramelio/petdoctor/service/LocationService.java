/*
 * Runs a background location client that takes a high-accuracy fix every three seconds, with
 * address and heading, and saves latitude, longitude and city to DBPreferences. The client stops
 * itself once a fix carries a non-empty city, or after eleven fixes, and then sends the
 * location_action broadcast. A later start command builds a new client because the field is then
 * null.
 */
package com.bramelio.petdoctor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.bramelio.petdoctor.db.DBPreferences;

public class LocationService extends Service {
	/**
	 * Milliseconds between fixes, passed to setScanSpan. With the eleven-fix cap this allows
	 * roughly 33 seconds to get a city.
	 */
	final int LOCATION_DURATION=3000;
	 LocationClient locationClient = null;
	 private DBPreferences dbs;
	 /**
	  * Counts non-null fixes since the client last started; it is reset to zero when the client
	  * stops.
	  */
	 int index=0;
	@Override
	public void onCreate() {
		super.onCreate();
		 dbs=new DBPreferences();	
		if (locationClient==null) {
			startLocationInfo();
		}
	}

	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(locationClient==null){
			startLocationInfo();
		}
		return super.onStartCommand(intent, flags, startId);
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
    private void startLocationInfo(){
    	locationClient=new LocationClient(this);
    	LocationClientOption option=new LocationClientOption();
    	//高精度模式
    	option.setLocationMode(LocationMode.Hight_Accuracy);
    	option.setCoorType("bd09ll");
    	//设置定位间隔
    	option.setScanSpan(LOCATION_DURATION);
    	//设置定位信息类型
    	option.setIsNeedAddress(true);
    	option.setNeedDeviceDirect(true);
    	locationClient.setLocOption(option);
    	locationClient.registerLocationListener(new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation LocationInfo) {
				if (LocationInfo!=null) {
					dbs.setLatitude(LocationInfo.getLatitude()+"");
					dbs.setLongitude(LocationInfo.getLongitude()+"");
					if(LocationInfo.getCity()!=null){
						dbs.setCity(LocationInfo.getCity());
					}
					index++;
					// Stops at the first fix with a non-empty city, or when the counter passes 10,
					// that is on the eleventh fix. Latitude and longitude were already saved on
					// every fix either way.
					if(index>10|| (LocationInfo.getCity()!=null&&!LocationInfo.getCity().equals(""))){
						index=0;
						// 发送完毕后关闭locationClient
						Intent intent = new Intent(
								"com.bramelio.petdoctor.location_action");
						sendBroadcast(intent);
						locationClient.stop();
						locationClient=null;
					}
					
				}

			}
		});
    	//启动定位服务
    	locationClient.start();
    }
}
