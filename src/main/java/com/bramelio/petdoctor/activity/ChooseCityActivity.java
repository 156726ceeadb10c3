/*
 * Lets the user pick a city, either the located city shown on a list header button or an entry
 * from the shared Constants.cityList, and returns it as the "city" result extra. It also stores
 * the city's ID in Constants.CITY_ID and starts UpdateService with start_flag 2. On creation it
 * registers CityReceiver for the location and city-list broadcasts and starts LocationService. If
 * the shared list is empty, it asks UpdateService (start_flag 1) to fetch it and shows a progress
 * dialog. CityReceiver writes straight into this activity's package-private fields, so initView
 * must assign them.
 */
package com.bramelio.petdoctor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.Constants;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.ChooseTypeAdapter;
import com.bramelio.petdoctor.db.DBPreferences;
import com.bramelio.petdoctor.http.mode.CityInfo;
import com.bramelio.petdoctor.service.LocationService;
import com.bramelio.petdoctor.service.UpdateService;
import com.bramelio.petdoctor.view.ProgressDialogBar;

import java.util.List;

public class ChooseCityActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Marks that locating has finished; the receiver reads the located city from DBPreferences,
	 * not from this broadcast.
	 */
	public static final String LOCATION_ACTION = "com.bramelio.petdoctor.location_action";
	public static final String GET_CITY_LIST = "com.bramelio.petdoctor.get_city_list";
	/**
	 * Set before registerReceiver so that onDestroy unregisters the receiver exactly once.
	 */
	boolean isReceiverRegistered = false;
	/**
	 * Located city set by CityReceiver; it stays empty while locating runs or after it fails, and
	 * then getCityID falls back to "1".
	 */
	String city = "";
	DBPreferences dbs;
	
	//定位进度条
	ProgressBar progress;
	
	/**
	 * Built with this activity so the receiver can update its views and fields directly.
	 */
	BroadcastReceiver mBroadcastReceiver = new CityReceiver(this);
	
	//列表中的定位显示
	Button cityButton;
	
	/**
	 * The header view takes position 0, so list position p maps to Constants.cityList index p-1.
	 */
	ListView cityList;
	
	//获取城市列表进度条
	ProgressDialogBar progressDialogBar = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_city);
		dbs = new DBPreferences();
		initView();
	}
	
	private void initView(){
		
		//返回按钮
		findViewById(R.id.head_back).setOnClickListener(this);
		setHeadTitle("选择城市");
		
		View pageHeader = LayoutInflater.from(this).inflate(R.layout.city_listview_head, null);
		progress = (ProgressBar)pageHeader.findViewById(R.id.progress_bar);
		cityButton = (Button)pageHeader.findViewById(R.id.city_btn);
		cityButton.setOnClickListener(this);
		
		//启动广播接收器
		IntentFilter filter = new IntentFilter(LOCATION_ACTION);
		filter.addAction(GET_CITY_LIST);
		isReceiverRegistered = true;
		// Only senders holding Constants.BROADCAST_PERMISSION can deliver these broadcasts.
		registerReceiver(mBroadcastReceiver, filter, Constants.BROADCAST_PERMISSION, null);
		
		//启动定位服务
		Intent serIntent = new Intent(this,LocationService.class);
		// Keeps running until CityReceiver stops it after the location broadcast.
		startService(serIntent);
		
		cityList = (ListView)findViewById(R.id.city_listview);
		// The header is selectable, so a tap on it reaches the item listener as position 0 and
		// just closes the screen.
		cityList.addHeaderView(pageHeader,null, true);
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				//如果城市列表为空，则点击了标题栏
				if(position == 0 || Constants.cityList == null || Constants.cityList.size() == 0){
				}else{
					//传递城市
					Intent intent = new Intent();
					// Position 3 in the list is city index 2 because of the header row.
					intent.putExtra("city", Constants.cityList.get(position-1).CityName);
					setResult(Activity.RESULT_OK,intent);
					
					//设置城市ID
					Constants.CITY_ID = Constants.cityList.get(position-1).ID;
					
					//设置后端服务
					Intent serIntent = new Intent(ChooseCityActivity.this,UpdateService.class);
					serIntent.putExtra("start_flag", 2);
					startService(serIntent);
				}
				
				// Runs for every tap, so header taps and taps on an empty list close the screen
				// without setting a result.
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		// The list is shared through Constants and reused across openings, so it is fetched only
		// when null or empty.
		if(Constants.cityList == null || Constants.cityList.size() == 0){
			//注册广播接收器
			isReceiverRegistered = true;
			
			Intent serIntent2 = new Intent(ChooseCityActivity.this,UpdateService.class);
			serIntent2.putExtra("start_flag", 1);
			startService(serIntent2);
			
			// CityReceiver dismisses this dialog and nulls it when GET_CITY_LIST arrives.
			progressDialogBar = ProgressDialogBar.createDialog(ChooseCityActivity.this);
			progressDialogBar.show();
		}
		else{
			ChooseTypeAdapter adapter = new ChooseTypeAdapter(this,getData(Constants.cityList));
			cityList.setAdapter(adapter);
		}
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.head_back:
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.city_btn:
			//传递城市
			Intent intent = new Intent();
			// May be empty if locating has not finished or failed.
			intent.putExtra("city", city);
			setResult(Activity.RESULT_OK,intent);
			
			//设置城市ID
			Constants.CITY_ID = getCityID(city);
			
			//设置后端服务
			Intent serIntent = new Intent(ChooseCityActivity.this,UpdateService.class);
			serIntent.putExtra("start_flag", 2);
			startService(serIntent);
			
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}
	
	/**
	 * Keeps the list order, so adapter index i names the same city as Constants.cityList index i;
	 * an empty list gives an empty array.
	 */
	final String[] getData(List<CityInfo> list){
		int len = list.size();
		String[] array = new String[len];
		for(int i=0;i<len;i++){
			array[i] = list.get(i).CityName;
		}
		return array;
	}
	
	@Override
	protected void onDestroy() {
		if(isReceiverRegistered)
			unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	/**
	 * Exact, case-sensitive linear search where the first match wins; an empty list or an unknown
	 * name, such as "", yields "1".
	 */
	private String getCityID(String city){
		String id = "1";
		//根据城市判断ID
		if(Constants.cityList == null || Constants.cityList.size() == 0){
		}else{
			for(int k=0;k<Constants.cityList.size();k++){
				String name = Constants.cityList.get(k).CityName;
				if(city.equals(name)){
					id = Constants.cityList.get(k).ID;
					break;
				}
			}
		}
		return id;
	}
	
	@Override
	protected void addActivity() {
		AppApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

}
