/*
 * Shows one medicine's name, price, description and image from the MedicineInfo passed as the
 * "data" extra, which MedicineKindsActivity supplies when a row is tapped.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.MedicineInfo;
import com.bramelio.petdoctor.util.ImageLoader;

/**
 * 常用药品--药品详情页面
 *
 */
public class MedicinesDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicines_details);
		initView();
	}
	
	
	private void initView(){
		
		setHeadBack(MedicinesDetailsActivity.this);
		TextView price=(TextView)findViewById(R.id.medicine_details_price);
		TextView name=(TextView)findViewById(R.id.medicine_details_name);
		TextView detail=(TextView)findViewById(R.id.medicine_details_msg);
		// The extra is used without a null check, so this screen has to be started with "data"
		// set.
		MedicineInfo info=(MedicineInfo)getIntent().getSerializableExtra("data");
		setHeadTitle(info.DrugName);
		ImageView image=(ImageView)findViewById(R.id.madicine_detail_img);
		ImageLoader loader=new ImageLoader(MedicinesDetailsActivity.this);
		// Loads the original-size photo URL into the image view through ImageLoader.
		loader.DisplayImage(info.PhotoURL_Original, image);
		// Prefixes the yen sign, so a Price of 25 shows as "¥25".
		price.setText("¥"+info.Price);
		name.setText(info.DrugName);
		detail.setText(info.DrugIntroduction);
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
