/*
 * Lets the user pick a column for a new topic. Each of the three buttons opens ReleTopicActivity
 * with type 1, 2 or 3, an empty "context" title prefix and activityid "0". The screen then
 * finishes, so Back does not return here.
 */
package com.bramelio.petdoctor.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;

/**
 * 发布进入页面
 */
public class ReleTopicChoiceActivity extends BaseActivity implements OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reletopic_choice_layout);
		initView();
	}
	
	/**
	 * 初始化布局
	 */
	private void initView() {
		setHeadBack(this);
		setHeadTitle("发布话题");
		findViewById(R.id.topic_choice_dog).setOnClickListener(this);
		findViewById(R.id.topic_choice_cat).setOnClickListener(this);
		findViewById(R.id.topic_choice_pet).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The intent is built before the switch. An unmatched id leaves it unused, and the screen
		// stays open.
		Intent intent = new Intent(this, ReleTopicActivity.class);
		intent.putExtra("context", "");
		intent.putExtra("activityid", "0");
		switch (v.getId()) {
			case R.id.topic_choice_dog:
				intent.putExtra("type", 1);
				startActivity(intent);
				finish();
				break;
			case R.id.topic_choice_cat:
				intent.putExtra("type", 2);
				startActivity(intent);
				finish();
				break;
			case R.id.topic_choice_pet:
				intent.putExtra("type", 3);
				startActivity(intent);
				finish();
				break;
	
			default:
				break;
		}
		
	}
	
	@Override
	protected void onResume() {
		// Paired with StatService.onPause below, marking when the screen is visible.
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
