/*
 * Lists the medicines of one type chosen on the previous screen and opens a detail screen for a
 * tapped item. The type id and title arrive as the "id" and "name" extras. onCreate builds the
 * list first and only then requests data, and the handler replaces the list contents when the
 * response succeeds. Tapping a row sends that MedicineInfo as the "data" extra to
 * MedicinesDetailsActivity.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.MedicinesKindsAdapter;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.HttpUrl;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.MedicineInfo;
import com.bramelio.petdoctor.http.mode.ResMedicineInfoList;

import java.util.ArrayList;
import java.util.List;

/**
 * 宠物医院--常用药品--具体类型列表页面
 *
 */
public class MedicineKindsActivity extends BaseActivity {

	/**
	 * Created in initView and afterwards only changed in place, so the instance handed to the
	 * adapter is the one the handler refills.
	 */
	private List<MedicineInfo> list=null;
	private MedicinesKindsAdapter adapter;
	private ResultHandler handler=new ResultHandler(this){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Non-success messages leave the current list unchanged; a success replaces all items
			// rather than appending to them.
			if(msg.what==ResultHandler.RESPONSE_SUCCESS){
				ResMedicineInfoList result=(ResMedicineInfoList)msg.obj;
				list.clear();
				list.addAll(result.data.items);
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicine_kinds);
		initView();
		// Read from the "id" extra that MedicinesTypeActivity sets from the tapped category's ID.
		String id=getIntent().getStringExtra("id");
		getMedicinesListRequest(id);
	}
	
	private void initView(){
		String title=getIntent().getStringExtra("name");
		setHeadTitle(title);
		setHeadBack(MedicineKindsActivity.this);

		list=new ArrayList<MedicineInfo>();
		ListView listView=(ListView)findViewById(R.id.kind_listview);
		adapter=new MedicinesKindsAdapter(MedicineKindsActivity.this,list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(
			new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent=new Intent(MedicineKindsActivity.this,MedicinesDetailsActivity.class);
					intent.putExtra("data", list.get(position));
					startActivity(intent);
				}
			});
	}
	
	/**
	 * 药品列表机构数据
	 */
	private void getMedicinesListRequest(String type){
		// The type id is appended as a query parameter: id 3 gives Medicine_List_Url followed by
		// "&DrugType=3", and a missing extra appends "&DrugType=null".
		String url=new StringBuilder(HttpUrl.Medicine_List_Url)
				.append("&DrugType=").append(type)
				.toString();
		// The handler casts msg.obj to ResMedicineInfoList, matching the instance passed here.
		new CacheRequestTask(null, handler, url).startAsyncTask(0, true,new ResMedicineInfoList());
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
