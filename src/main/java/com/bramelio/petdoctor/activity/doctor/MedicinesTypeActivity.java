/*
 * Lists medicine categories for one of two groups and opens the medicine list for a tapped
 * category. onCreate builds the list and loads group "1", which matches the first radio button,
 * and switching the radio group reloads with "1" or "2". The handler replaces the list with each
 * successful response. A tap passes the category's ID and DrugTypeName as the "id" and "name"
 * extras that MedicineKindsActivity reads.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.MedicinesTypeAdapter;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.HttpUrl;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.MedicineType;
import com.bramelio.petdoctor.http.mode.ResMedicineTypeList;

import java.util.ArrayList;
import java.util.List;

/**
 * 宠物医院--常用药品选择页面
 *
 */
public class MedicinesTypeActivity extends BaseActivity{
	
	/**
	 * Refilled in place by the handler so the list given to the adapter keeps showing the latest
	 * response.
	 */
	private List<MedicineType> typeList;
	private MedicinesTypeAdapter adapter;
	private ResultHandler handler=new ResultHandler(this){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Non-success messages keep the previous group's categories on screen.
			if(msg.what==ResultHandler.RESPONSE_SUCCESS){
				ResMedicineTypeList result=(ResMedicineTypeList)msg.obj;
				typeList.clear();
				typeList.addAll(result.data.items);
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicines_type);
		initView();
		// Initial load for group 1, made without waiting for a radio change.
		getMedicinesTypeRequest("1");
	}
	
	private void initView(){
		setHeadTitle("常用药品");
		setHeadBack(MedicinesTypeActivity.this);
	
		ListView listView=(ListView)findViewById(R.id.type_listview);
		typeList=new ArrayList<MedicineType>();
		adapter=new MedicinesTypeAdapter(MedicinesTypeActivity.this,typeList);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(MedicinesTypeActivity.this,MedicineKindsActivity.class);
				intent.putExtra("id", typeList.get(position).ID);
				intent.putExtra("name", typeList.get(position).DrugTypeName);
				startActivity(intent);
			}
		});
		
		RadioGroup group=(RadioGroup)findViewById(R.id.medicine_group);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Other ids are ignored; checking radioBtn2, for example, requests the URL ending
				// in "&Type=2".
				switch (checkedId) {
				case R.id.radioBtn1:
					getMedicinesTypeRequest("1");
					break;
				case R.id.radioBtn2:
					getMedicinesTypeRequest("2");
					break;
				}
			}
		});
		
	}

	/**
	 * 药品类型数据
	 */
	private void getMedicinesTypeRequest(String type){
		String url=new StringBuilder(HttpUrl.Medicine_Type_Url)
				.append("&Type=").append(type)
				.toString();
		// The handler casts msg.obj to ResMedicineTypeList, matching the instance passed here.
		new CacheRequestTask(null, handler, url).startAsyncTask(0, true,new ResMedicineTypeList());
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

	@Override
	protected void addActivity() {
		AppApplication.getInstance().addActivity(this);
	}
}
