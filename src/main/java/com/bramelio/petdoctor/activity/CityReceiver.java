/*
 * Handles the two broadcasts that ChooseCityActivity registers for and updates that activity's
 * fields and views directly. On LOCATION_ACTION it shows the city saved in DBPreferences on the
 * header button and hides the spinner, or toasts a failure when none is saved, then stops
 * LocationService. On GET_CITY_LIST it dismisses the progress dialog and fills the list from
 * Constants.cityList unless the extra reports failure.
 */
package com.bramelio.petdoctor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bramelio.petdoctor.Constants;
import com.bramelio.petdoctor.activity.adapter.ChooseTypeAdapter;
import com.bramelio.petdoctor.service.LocationService;
import com.bramelio.petdoctor.util.TagUtil;

class CityReceiver extends BroadcastReceiver {
	final ChooseCityActivity chooseCityActivity;

	CityReceiver(ChooseCityActivity chooseCityActivity) {
		this.chooseCityActivity = chooseCityActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
        // 获取地址监听广播接收器
		if(intent != null && action.equals(ChooseCityActivity.LOCATION_ACTION)){
			// An empty saved city means locating failed.
			if(!chooseCityActivity.dbs.getCity().equals("")){
				chooseCityActivity.progress.setVisibility(View.INVISIBLE);
				chooseCityActivity.cityButton.setText(chooseCityActivity.dbs.getCity());
				chooseCityActivity.city = chooseCityActivity.dbs.getCity();
			}
			else{
				TagUtil.showToast("定位城市失败!");
				chooseCityActivity.city = "";
			}
			Intent serIntent = new Intent(chooseCityActivity,LocationService.class);
			chooseCityActivity.stopService(serIntent);
        }
		// 获取成功广播接收器
		else if(intent != null && action.equals(ChooseCityActivity.GET_CITY_LIST)){
			//取消进度条对话框
			chooseCityActivity.progressDialogBar.dismiss();
			// Nulled so that a later dismiss is not attempted on a closed dialog.
			chooseCityActivity.progressDialogBar = null;
			
			// Defaults to true, so a broadcast without this extra counts as success.
			boolean isData = intent.getBooleanExtra("get_city_list", true);
			if(isData){
				ChooseTypeAdapter adapter = new ChooseTypeAdapter(chooseCityActivity,chooseCityActivity.getData(Constants.cityList));
				chooseCityActivity.cityList.setAdapter(adapter);
			}
			else{
				TagUtil.showToast("获取城市信息失败");
			}
		}
	}
}
