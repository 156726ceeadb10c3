/*
 * Shows the settings list and handles each row's action. Tapping the version row starts a server
 * check whose result reaches handler, which opens customDialog. The dialog's button then goes to
 * onClick, which either downloads the package or opens login, depending on the type field. During
 * a download, Progresshandler receives progress messages and installs the file when the rate
 * reaches 100. The row listeners, both handlers and onClick all share the fields type,
 * customDialog, isLatest, forceUpdate, APKURL and remark. type must be set before the dialog
 * button is pressed.
 */
package com.bramelio.petdoctor.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.LoginActivity;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.ResCheckAPK;
import com.bramelio.petdoctor.util.Environments;
import com.bramelio.petdoctor.util.TimeUtil;
import com.bramelio.petdoctor.util.UpdateAPK;
import com.bramelio.petdoctor.util.ViewHolder;
import com.bramelio.petdoctor.view.CustomDialog;

public class MySetActivity extends BaseActivity implements View.OnClickListener {

	private ListView listview;
	/**
	 * Parsed from IsUpdate only when a newer version exists; 0 means the update is optional, and
	 * any other value hides the dialog's close icon.
	 */
	private int forceUpdate;
	private SettingPreferences sp;
	/**
	 * Shown when a logged-in account whose type is not "1" taps the password row.
	 */
	private String toast = "您是第三方登录用户，无法修改密码。";
	private TextView progress_num;
	private PopupWindow popupWindow = null;
	/**
	 * One dialog serves both the login prompt and the update flow; it is set back to null after
	 * dismissal so the next request builds a fresh one.
	 */
	private CustomDialog customDialog = null;
	/**
	 * Starts at 1 and keeps its last value when the server sends no usable IsLatest, so a missing
	 * field counts as already latest.
	 */
	private int isLatest = 1;
	/**
	 * Taken from row 3's view in getView so the response handler can hide it.
	 */
	private ProgressBar set_progress;	
	private ProgressBar progress;
	/**
	 * Download location from the server; onClick starts a download only when this is non-empty.
	 */
	private String APKURL = "";
	/**
	 * Decides what the dialog button does; the starting value matches neither "Updateapk" nor
	 * "login", so the button does nothing until a row sets it.
	 */
	private String type = "lode";
	/**
	 * Release notes from the server, in which "$$" marks line breaks.
	 */
	private String remark = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myset_layout);
		sp = new SettingPreferences();
		initView();
	}

	private void initView() {
		setHeadBack(this);
		setHeadTitle("个性设置");
		listview = (ListView) findViewById(R.id.data_listview);
		// The order of these rows fixes the positions 0 to 4 used by the click switch in getView.
		String[] str = { "消息设置", "修改密码", "吐槽一下", "版本更新", "关于宠大夫" };
		MyAdapt adapt = new MyAdapt(this, str);
		listview.setAdapter(adapt);
	}

	private class MyAdapt extends BaseAdapter {

		private String[] str;
		private Context context;

		public MyAdapt(Context context, String[] str) {
			this.context = context;
			this.str = str;
		}

		@Override
		public int getCount() {
			return str.length;
		}

		@Override
		public Object getItem(int position) {
			return str[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.myset_item, parent, false);
			}
			TextView set_title = ViewHolder.get(convertView, R.id.set_title);
			// Only the version row's progress bar is kept, because its spinner is the one shown
			// during the check.
			if (position == 3) {
				set_progress = ViewHolder.get(convertView, R.id.set_progress);
			}
			RelativeLayout set_relclick = ViewHolder.get(convertView, R.id.set_relclick);
			Log.d("TAG", position + "");
			set_title.setText(str[position]);
			// The click listener captures this final copy of the position, so a recycled row gets
			// a listener for its current position.
			final int index = position;
			set_relclick.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch (index) {
					case 0:
						startActivity(new Intent(MySetActivity.this,InformationActivity.class));
						break;
					case 1:
						// An empty user id means not logged in; setting type to "login" makes the
						// dialog button open LoginActivity.
						if (sp.getUserId().equals("")) {
							type = "login";
							// The prompt is built only when no dialog is held, so a click made
							// while a dialog reference still exists shows nothing.
							if (customDialog == null) {
								customDialog = new CustomDialog(MySetActivity.this);
								customDialog.setCanceledOnTouchOutside(false);
								customDialog.show();
								customDialog.setButtonOnClickListener(MySetActivity.this);
								customDialog.setImgOnClickListener(MySetActivity.this);
								customDialog.setProgressMsg("登录后才能修改密码");
							}
						} else {
							if (sp.getType().equals("1")) {
								startActivity(new Intent(MySetActivity.this,MyUpdatePwd.class));
							} else {
								TimeUtil.clickRate(toast);
							}
						}
						break;
					case 2:
						// Reads a fresh preferences object, so the login state is checked at click
						// time.
						if (!new SettingPreferences().getUserId().equals("")) {
							Intent intent = new Intent();
							intent.setClass(MySetActivity.this, SpitslotActivity.class);
							startActivity(intent);
						} else {
							startActivity(new Intent(MySetActivity.this,LoginActivity.class));
						}
						break;
					case 3:
						set_progress.setVisibility(View.VISIBLE);
						// type is set before the request so that the dialog later built by handler
						// routes its button to the download branch.
						type = "Updateapk";
						getUpdateAPKRequest(Environments.getVersionCode());
						break;
					case 4:
						startActivity(new Intent(MySetActivity.this,AboutActivity.class));
						break;
					default:
						break;
					}
				}
			});
			return convertView;
		}
	}		
	
	/**
	 * Receives the version-check response; arg1 0 matches the request code passed in
	 * getUpdateAPKRequest. The spinner is hidden for every message, whether it reports success or
	 * failure.
	 */
	private ResultHandler handler = new ResultHandler(this) {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (set_progress != null)
				set_progress.setVisibility(View.GONE);
			if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
				if (msg.arg1 == 0) {
					ResCheckAPK res = (ResCheckAPK) msg.obj;
					APKURL = res.data.Path;
					remark = res.data.Remark;
					if (res.data.IsLatest != null && !res.data.IsLatest.equals("null")) {
						isLatest = Integer.valueOf(res.data.IsLatest);
					}
					// When an update exists, this call builds a showing dialog, so the
					// null/not-showing block below is skipped. When the version is already latest,
					// a dialog is built only if none is held or the held one is hidden.
					if (isLatest != 1) {
						forceUpdate = Integer.valueOf(res.data.IsUpdate);
						getDialogUpdate(isLatest, forceUpdate);
					}
					if (customDialog == null) {
						getDialogUpdate(isLatest, forceUpdate);
					} else if (!customDialog.isShowing()) {
						customDialog = null;
						getDialogUpdate(isLatest, forceUpdate);
					}
				}
			}
		}
	};
	/**
	 * Runs on the main looper and takes messages from UpdateAPK: 0 when the download starts, -1 on
	 * error, 1 with progress in its Bundle, and 2 when it finishes.
	 */
	private final Handler Progresshandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					progress.setMax(100);
					progress_num.setText("0%");									
					StringBuilder remarks = new StringBuilder();
					// The "$$" markers become "//" and are split out, then the pieces are rejoined
					// with nothing between them; for example, "a$$b" gives "ab".
					if (remark.contains("$$")) {						
						remark = remark.replace("$$", "//");						
						String[] st = remark.split("//");
						for (int i = 0; i < st.length; i++) {
							remarks.append(st[i]);
							remarks.append("");
						}
					} else {
						remarks.append(remark);
					}
					customDialog.setProgressMsg(remarks +  "\n\n正在下载...");
					customDialog.setGravity(true);
					break;
				case -1:
					customDialog.setProgressMsg("文件下载出错");
					break;
				case 1:
					// Multiplying by 100L keeps the product from overflowing int; for example,
					// down_size 512 and size 2048 give 51200 / 2048 = 25.
					int rate = (int) (msg.getData().getInt("down_size") * 100L / msg.getData().getInt("size"));
					progress.setProgress(rate);
					progress_num.setText(rate + "%");
					// 下载完毕后安装
					if (rate == 100) {
						try {
							Thread.sleep(1500);
							UpdateAPK.installApk(
									MySetActivity.this,UpdateAPK.downloadPath + "/chongdaifu.apk");
							customDialog.dismiss();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					break;
				case 2:
					customDialog.setProgressMsg("文件下载完成");
					customDialog.dismiss();
					break;
				}
			}
			super.handleMessage(msg);
		}

	};
	/**
	 * Always builds a new dialog, replacing the held reference. It shows one of three messages: an
	 * optional update, a forced update with the close icon hidden so only the update button
	 * remains, or already latest.
	 */
	private void getDialogUpdate(int isLatest, int forceUpdate) {
		customDialog = new CustomDialog(this);
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();
		customDialog.setButtonOnClickListener(this);
		customDialog.setImgOnClickListener(this);
		if (isLatest != 1) {
			if (forceUpdate == 0) {
				customDialog.setProgressMsg("有最新版本可以更新哦！");
				customDialog.setButtonMsg("立即更新");
			} else {
				customDialog.setProgressMsg("您的版本已经无法使用更多功能");
				customDialog.setButtonMsg("立即更新");
				customDialog.findViewById(R.id.dialog_delete).setVisibility(View.GONE);
			}
		} else {
			customDialog.setProgressMsg("您的版本已经是最新版本了");
			customDialog.setButtonMsg("确定");
		}
	}

	/**
	 * Inflates the layout, shows it full-screen from the bottom, anchored to the view with id
	 * layout_id inside that layout, and returns the root so the caller can find its children.
	 */
	public ViewGroup openPopupwin(int layout, int layout_id) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup menuView = (ViewGroup) inflater.inflate(layout, null, true);
		popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAtLocation((View) menuView.findViewById(layout_id), Gravity.BOTTOM, 0, 0);
		popupWindow.update();
		return menuView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn:
			if (type.equals("Updateapk")) {
				// For an update, the progress bar and percent text are fetched before the download
				// starts, because Progresshandler writes to them.
				if (isLatest != 1) {
					customDialog.findViewById(R.id.progress_real).setVisibility(View.VISIBLE);
					customDialog.findViewById(R.id.dialog_btn).setVisibility(View.GONE);
					customDialog.findViewById(R.id.dialog_delete).setVisibility(View.GONE);
					progress = (ProgressBar) customDialog.findViewById(R.id.progress);
					progress_num = (TextView) customDialog.findViewById(R.id.progress_num);
					if (APKURL != null && !APKURL.equals("")) {
						new UpdateAPK().Updateapk(APKURL, Progresshandler);
					}
				} else {
					customDialog.dismiss();
					customDialog = null;					
				}
			} else if (type.equals("login")) {
				customDialog.dismiss();
				customDialog = null;
				startActivity(new Intent(MySetActivity.this, LoginActivity.class));
			}
			break;
		// The close icon dismisses the dialog and drops the reference so the next flow builds a
		// new one.
		case R.id.dialog_delete:
			customDialog.dismiss();
			customDialog = null;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the installed version code; the reply goes to handler with request code 0, which is
	 * the value handler checks in arg1.
	 */
	private void getUpdateAPKRequest(int mVersionCode) {
		String url = "http://203.0.113.10:90"
				+ "/Version/Index.aspx"
				+ "?method=get_newest_version" + "&version="
				+ mVersionCode;
		RequstClient.get(url, new HttpResponseHandler(null, handler,
				0, new ResCheckAPK()));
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
