/*
 * Runs the app's main screen: four tabs share one fragment container, and the header title and
 * city label change with the selected tab. The city label opens a picker activity whose result
 * updates the label. On creation the screen asks a server whether a newer version exists. The
 * response handler stores the download path, the forced flag and the release notes in fields. The
 * update dialog's button later reads those fields and starts a download, whose progress messages
 * drive the dialog's bar and finally launch the installer.
 */
package com.bramelio.petdoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.db.DBPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.ResCheckAPK;
import com.bramelio.petdoctor.util.Environments;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.util.UpdateAPK;
import com.bramelio.petdoctor.view.CustomDialog;
import com.bramelio.petdoctor.view.GroupTabView;

public class MainActivity extends FragmentActivity implements
		View.OnClickListener, GroupTabView.OnTabCheckedListener {
	private TextView headtitle, cityTx;
	private FragmentManager fm;
	private GroupTabView group;
	private DoctorFragment doctorFragment;
	private ServiceFragment serviceFragment;
	private RecommendFragment recommendFragment;
	private FoundFragment fondFragment;
	private CustomDialog customDialog = null;
	private ProgressBar progress, set_progress;private TextView progress_num;
	private ImageLoader imageLoader;
	private String apkUrl = "";
	private String remark = "";
	/**
	 * Milliseconds allowed between two back presses for exiting; the progress handler also waits
	 * this long before launching the installer.
	 */
	private static final int INTERVAL = 1500;// 两次按键的时间间隔
	/**
	 * Time of the last back press that showed the toast. It starts at zero, so the first press
	 * always lands in the toast branch.
	 */
	private long mExitTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application-level setup runs only while the shared initKey flag is still false.
		if (!AppApplication.getInstance().initKey) {
			AppApplication.getInstance().initBaiDuFrontia();
		}
		AppApplication.getInstance().addActivity(this);
		setContentView(R.layout.main);
		headtitle = (TextView) findViewById(R.id.main_title);
		setUpMenu();
		// Init data
		imageLoader = new ImageLoader(this);
		imageLoader.setDefaultImage(R.drawable.login_logo);
		// Only sends the request; any update dialog appears later, from the result handler.
		getUpdateAPKRequest(Environments.getVersionCode());
	}

	private void setUpMenu() {
		fm = getSupportFragmentManager();
		group = (GroupTabView) findViewById(R.id.groupTab);
		group.setOnTabCheckedListener(this);

		cityTx = (TextView) findViewById(R.id.head_location);
		DBPreferences dbs = new DBPreferences();
		// A saved city replaces the label text only when it is non-empty; otherwise the layout's
		// default text stays.
		if (!dbs.getCity().equals("")) {
			cityTx.setText(dbs.getCity());
		}
		cityTx.setOnClickListener(this);

		headtitle.setText("求医");
		// The doctor tab is the first fragment added, so the container is never empty after
		// creation.
		isTabDoctor();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_location:
			startActivityForResult(new Intent(this, ChooseCityActivity.class),
					0);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		// The dialog switches to progress mode and its buttons are hidden. progress and
		// progress_num are bound here because the progress handler dereferences them on every
		// message.
		case R.id.dialog_btn:
			customDialog.findViewById(R.id.progress_real).setVisibility(
					View.VISIBLE);
			customDialog.findViewById(R.id.dialog_btn).setVisibility(View.GONE);
			customDialog.findViewById(R.id.dialog_delete).setVisibility(
					View.GONE);
			progress = (ProgressBar) customDialog.findViewById(R.id.progress);
			progress_num=(TextView) customDialog.findViewById(R.id.progress_num);
			customDialog.setProgressMsg(remark);

			customDialog.setGravity(true);

			// A download starts only when the version response supplied a non-empty path.
			if (apkUrl != null && !apkUrl.equals("")) {
				new UpdateAPK().Updateapk(apkUrl, Progresshandler);
			}

			break;
		case R.id.dialog_delete:
			// Clearing the field means a later dialog is always built fresh by getDialogUpdate.
			customDialog.dismiss();
			customDialog = null;
			break;
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view handles are consumed here instead of going to the default
		// handling.
		return true;
	}

	@Override
	public void onChecked(int checkedId) {
		// Everything is hidden first, so after the tab method shows or adds its fragment only that
		// one is visible.
		hideFragments();
		switch (checkedId) {
		case R.id.tab1:
			headtitle.setText("求医");
			cityTx.setVisibility(View.VISIBLE);
			isTabDoctor();
			break;

		case R.id.tab2:
			headtitle.setText("生活馆");
			cityTx.setVisibility(View.INVISIBLE);
			isTabLife();
			break;

		case R.id.tab3:
			headtitle.setText("圈子");
			cityTx.setVisibility(View.INVISIBLE);
			isTabCircle();
			break;
		case R.id.tab4:
			cityTx.setVisibility(View.INVISIBLE);
			headtitle.setText("我的");
			isTabUser();
			break;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Request code 0 matches the city picker launched in onClick, and the picked name arrives
		// in the "city" extra.
		if (arg0 == 0 && arg1 == RESULT_OK) {
			String cityStr = arg2.getStringExtra("city");
			cityTx.setText(cityStr);
		}
	}

	/**
	 * The fragment is created and added under a tag on the first visit. Later visits only show the
	 * same instance, so its state survives tab switches; the other tab methods work the same way.
	 */
	private void isTabDoctor() {
		FragmentTransaction ft = fm.beginTransaction();
		if (null == doctorFragment) {
			doctorFragment = new DoctorFragment();
			ft.add(R.id.main_fragment, doctorFragment, "doctor");
		} else {
			ft.show(doctorFragment);
		}
		ft.commit();
	}

	private void isTabCircle() {
		FragmentTransaction ft = fm.beginTransaction();
		if (null == recommendFragment) {
			recommendFragment = new RecommendFragment();
			ft.add(R.id.main_fragment, recommendFragment, "circle");
		} else {
			ft.show(recommendFragment);
		}
		ft.commit();
	}

	private void isTabLife() {
		FragmentTransaction ft = fm.beginTransaction();
		if (null == serviceFragment) {
			serviceFragment = new ServiceFragment();
			ft.add(R.id.main_fragment, serviceFragment, "life");
		} else {
			ft.show(serviceFragment);
		}
		ft.commit();
	}

	private void isTabUser() {
		FragmentTransaction ft = fm.beginTransaction();
		if (null == fondFragment) {
			fondFragment = new FoundFragment();
			ft.add(R.id.main_fragment, fondFragment, "user");
		} else {
			ft.show(fondFragment);
		}
		ft.commit();
	}

	// hide all fragments to prepare for switch
	private void hideFragments() {
		FragmentTransaction ft = fm.beginTransaction();
		if (doctorFragment != null)
			ft.hide(doctorFragment);
		if (recommendFragment != null)
			ft.hide(recommendFragment);
		if (serviceFragment != null)
			ft.hide(serviceFragment);
		if (serviceFragment != null)
			ft.hide(serviceFragment);
		if (fondFragment != null)
			ft.hide(fondFragment);
		ft.commit();
	}

	private void exit() {
		// Example: a press at t shows the toast and stores t. A second press at t+1000 gives 1000,
		// which is not above 1500, so the app exits. A press at t+2000 would show the toast again
		// and restart the window.
		if (System.currentTimeMillis() - mExitTime > INTERVAL) {
			TagUtil.showToast("再按一次退出宠大夫");
			mExitTime = System.currentTimeMillis();
		} else {
			// The process is killed after finish so that the whole application ends, not just this
			// activity.
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// 按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed, so the activity never closes through the default back
			// handling.
			exit();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}

	/**
	 * arg1 is the request id given in getUpdateAPKRequest, so only the version check (id 0) is
	 * handled. An IsLatest of null or the text "null" counts as 1, meaning current; any other
	 * value is parsed, and a result other than 1 opens the update dialog.
	 */
	private ResultHandler handler = new ResultHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (set_progress != null) {
				set_progress.setVisibility(View.GONE);
			}
			if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
				if (msg.arg1 == 0) {
					ResCheckAPK res = (ResCheckAPK) msg.obj;
					apkUrl = res.data.Path;
					int isUpdate = 1;
					if (res.data.IsLatest == null
							|| res.data.IsLatest.equals("null")) {
						isUpdate = 1;
					} else {
						isUpdate = Integer.valueOf(res.data.IsLatest);
					}
					if (isUpdate != 1) {
						isMust = Integer.valueOf(res.data.IsUpdate);
						getDialogUpdate();
						// remark is filled after the dialog appears but before its button can be
						// pressed, which is where it gets used.
						remark = initProgressText(res.data.Remark);
					}
				}
			}
		}
	};
	/**
	 * Set from the response's IsUpdate field. Zero gives an optional update dialog; any other
	 * value gives a forced one.
	 */
	private int isMust = 0;

	private void getDialogUpdate() {
		// The optional dialog keeps its close image. The forced one hides it and disables the back
		// key, so updating is the only way out.
		if (isMust == 0) {
			customDialog = new CustomDialog(MainActivity.this);
			customDialog.setCanceledOnTouchOutside(false);
			customDialog.show();
			customDialog.setButtonOnClickListener(this);
			customDialog.setImgOnClickListener(this);
			customDialog.setProgressMsg("有最新版本可以更新哦！");
			customDialog.setButtonMsg("立即更新");
		} else {
			customDialog = new CustomDialog(MainActivity.this);
			customDialog.setCanceledOnTouchOutside(false);
			customDialog.show();
			customDialog.setButtonOnClickListener(this);
			customDialog.setImgOnClickListener(this);
			customDialog.setProgressMsg("您的版本已经无法使用更多功能");
			customDialog.setButtonMsg("立即更新");
			customDialog.setCanceledOnTouchOutside(false);
			customDialog.setKeyBackEnable(false);
			customDialog.findViewById(R.id.dialog_delete).setVisibility(
					View.GONE);
		}

	}

	private void getUpdateAPKRequest(int version) {
		// The installed version code is sent as a query parameter so the server can compare it.
		String url = "http://203.0.113.10:90/Version/Index.aspx?method=get_newest_version&version="
				+ version;

		RequstClient.get(url, new HttpResponseHandler(null, handler, 0,
				new ResCheckAPK()));
	}

	/**
	 * Runs on the main looper, so it can update dialog views even when the download posts from
	 * another thread. Codes: 0 starts, 1 reports down_size and size in the bundle, 2 signals
	 * finished, and -1 signals an error.
	 */
	private final Handler Progresshandler = new Handler(
			Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					progress.setMax(100);
					progress_num.setText("0%");
					break;
				case 1:
					// The multiplication happens in long before the division, so large byte counts
					// cannot overflow int. Example: 5,000,000 of 20,000,000 gives 500,000,000 /
					// 20,000,000 = 25.
					int result = (int) (msg.getData().getInt("down_size") * 100L
							/ msg.getData().getInt("size"));
					progress.setProgress(result);
					progress_num.setText(result+"%");
					// At 100 percent the handler waits INTERVAL, then opens the installer on the
					// fixed file name under UpdateAPK.downloadPath, then closes the dialog.
					if (result == 100) {

						try {
							Thread.sleep(INTERVAL);
							UpdateAPK.installApk(MainActivity.this,
									UpdateAPK.downloadPath + "/chongdaifu.apk");
							if (customDialog.isShowing()) {
								customDialog.dismiss();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
					break;
				case 2:
					customDialog.setProgressMsg("文件下载完成");
					customDialog.dismiss();
					break;
				case -1:
					String error = msg.getData().getString("error");
					customDialog.setProgressMsg("文件下载出错");
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Text containing "$$" is split on both "$$" and any existing "//", and the pieces are joined
	 * with nothing between them, so "a$$b" becomes "ab". Any other text gets a blank line and the
	 * downloading notice appended.
	 */
	private String initProgressText(String updateStr) {
		StringBuilder remarks = new StringBuilder();
		if (updateStr.contains("$$")) {
			updateStr = updateStr.replace("$$", "//");
			String st[] = updateStr.split("//");
			for (int i = 0; i < st.length; i++) {
				remarks.append(st[i]);
				remarks.append("");
			}
		} else {
			remarks.append(updateStr).append("\n\n正在下载...");
		}
		return remarks.toString();
	}
}
