/*
 * Shows one disease's details, all read from the starting Intent's extras: "title" sets the
 * header, and IllTypeName, TreatmentPlan and SymptomKeywords fill the three text views. Nothing is
 * fetched here; the handler only passes messages to its base class.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.ResultHandler;

/**
 * 症状详细描述
 */
public class SymptomsDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private Button sys_subtn;
	private TextView text_symptomsType, text_symptomsContext,
			text_symptomsName;

	private ResultHandler handler = new ResultHandler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.symptoms_details_layout);
		initView();
	}

	private void initView() {
		setHeadBack(this);
		// A missing extra yields null from getStringExtra, which is passed unchanged into the
		// header and text views.
		setHeadTitle(getIntent().getStringExtra("title"));
		text_symptomsType = (TextView) findViewById(R.id.text_symptomsType);
		text_symptomsContext = (TextView) findViewById(R.id.text_symptomsContext);
		text_symptomsName = (TextView) findViewById(R.id.text_symptomsName);

		sys_subtn = (Button) findViewById(R.id.sys_subtn);
		// The activity is the click listener, but onClick has no action for this button.
		sys_subtn.setOnClickListener(this);

		String SymptomKeywords = getIntent()
				.getStringExtra("SymptomKeywords");
		String TreatmentPlan = getIntent().getStringExtra("TreatmentPlan");
		String IllTypeName = getIntent().getStringExtra("IllTypeName");

		text_symptomsType.setText(IllTypeName);
		text_symptomsContext.setText(TreatmentPlan);
		text_symptomsName.setText(SymptomKeywords);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sys_subtn:

			break;

		}
	}

	@Override
	protected void addActivity() {
		// Registers this activity with the application singleton.
		AppApplication.getInstance().addActivity(this);
	}
}
