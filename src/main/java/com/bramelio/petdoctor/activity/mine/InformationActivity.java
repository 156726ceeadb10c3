/*
 * Binds a single switch to the boolean "notify" entry of the private "message_setting"
 * preferences. The switch starts from the stored value, and every toggle is written back at once
 * with commit. PREFS and NOTIFY are public so that other code can read the same setting by the
 * same names.
 */
package com.bramelio.petdoctor.activity.mine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;

/**
 * 消息设置：推送消息是否在通知栏提醒（MyPushMessageReceiver读取）
 */
public class InformationActivity extends BaseActivity {

	public static final String PREFS = "message_setting", NOTIFY = "notify";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information);
		setHeadBack(this);
		setHeadTitle("消息设置");
		((TextView) findViewById(R.id.information_name)).setText("新消息通知");
		final SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		CompoundButton switchButton = (CompoundButton) findViewById(R.id.switchButton);
		// The default of true keeps notifications on until the user first turns them off.
		switchButton.setChecked(prefs.getBoolean(NOTIFY, true));
		switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				prefs.edit().putBoolean(NOTIFY, isChecked).commit();
			}
		});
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
