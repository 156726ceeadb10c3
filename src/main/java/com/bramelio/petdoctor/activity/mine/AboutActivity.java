/*
 * Shows the About screen with the version number and three rows, and swaps the whole content view
 * to a text page when a row is tapped, all inside this one activity. The row at index i opens a
 * page titled TITLES[i] that shows TEXTS[i]. A head_back click that reaches this listener calls
 * showAbout, which re-inflates the main layout and binds its listeners again.
 */
package com.bramelio.petdoctor.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.util.Environments;

/**
 * 关于宠大夫：版本、用户协议、使用帮助、免责声明
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * All three arrays must keep the same length and order, because onClick finds the clicked id
	 * in ROWS and uses that index to read the other two.
	 */
	private static final int[] ROWS = { R.id.about_agreement, R.id.about_hepl, R.id.about_lialibities };
	private static final String[] TITLES = { "用户协议", "使用帮助", "免责声明" };
	private static final String[] TEXTS = {
			"使用宠大夫即表示您同意：账号仅限本人使用；发布的话题、图片和评论须真实合法，不得侵犯他人权益；预约时留下的姓名和电话仅用于医院安排就诊。",
			"求医：查找医院和医生，在线咨询与预约；生活馆：宠物美容、特惠和萌宠秀；圈子：与宠友分享话题；我的：管理资料、爱宠日记、收藏、关注和预约。",
			"医生的在线解答仅供参考，不能代替到医院诊疗；爱宠有急症请及时就医。" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showAbout();
	}

	private void showAbout() {
		setContentView(R.layout.about);
		setHeadBack(this);
		setHeadTitle("关于宠大夫");
		((TextView) findViewById(R.id.textView_version)).setText("版本号：" + Environments.getVersionCode());
		for (int id : ROWS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head_back) {
			showAbout();
			return;
		}
		for (int i = 0; i < ROWS.length; i++) {
			if (ROWS[i] == v.getId()) {
				setContentView(R.layout.about_petdoctor);
				setHeadTitle(TITLES[i]);
				((TextView) findViewById(R.id.text_about)).setText(TEXTS[i]);
				findViewById(R.id.head_back).setOnClickListener(this);
			}
		}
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
