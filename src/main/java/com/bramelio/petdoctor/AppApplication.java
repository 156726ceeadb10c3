/*
 * Holds the process-wide application object. onCreate stores the instance returned by getInstance,
 * initialises the shared image loader with its default configuration and starts LocationService.
 * It then wraps the existing default uncaught-exception handler so that a crash first writes its
 * stack trace to a log file before the previous handler runs. Activities register through
 * addActivity, which appends to a list held by this object. onCreate does not call
 * initBaiDuFrontia; it must be called separately, and it sets initKey from the init result.
 */
package com.bramelio.petdoctor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.frontia.Frontia;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.bramelio.petdoctor.db.DBPreferences;
import com.bramelio.petdoctor.service.LocationService;
import com.bramelio.petdoctor.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class AppApplication extends Application {

	private static AppApplication instance;

	/** 打开的界面 **/
	private List<Activity> activityList = new ArrayList<Activity>();

	public boolean initKey = false;

	public BMapManager mBMapManager = null;

	public static AppApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance is set first so that getInstance returns this object for anything the following
		// steps trigger. Before onCreate runs, getInstance returns null.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 启动定位，城市与经纬度写入DBPreferences
		startService(new Intent(this, LocationService.class));
		// The previous handler is captured before it is replaced, so crashes still reach it after
		// logging. If no handler was set, only the log is written.
		final Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				saveCrashLog(ex);
				if (old != null) {
					old.uncaughtException(thread, ex);
				}
			}
		});
	}

	/**
	 * 保存报错日志，UpdateService下次启动时上传
	 */
	private void saveCrashLog(Throwable ex) {
		// Any failure while writing the log is caught and printed, so the crash handler itself
		// does not throw. The path is stored in DBPreferences only after the stream has been
		// closed.
		try {
			File dir = new File(Constants.FILE_PATH + "/log");
			dir.mkdirs();
			// The file name comes from TimeUtil's date string. Two crashes with the same string
			// write to the same file, and FileOutputStream truncates it.
			File file = new File(dir, "crash_" + TimeUtil.getCurrentDateString() + ".log");
			PrintStream out = new PrintStream(new FileOutputStream(file));
			ex.printStackTrace(out);
			out.close();
			new DBPreferences().setLogFilePath(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * No duplicate check is made. BaseActivity.onCreate calls each subclass's addActivity, and the
	 * shown subclasses forward to this method.
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 初始化百度社会化组件（分享、授权、推送）
	 */
	public void initBaiDuFrontia() {
		initKey = Frontia.init(getApplicationContext(), "YOUR_FRONTIA_API_KEY");
	}

	/**
	 * 地图引擎的网络与授权回调
	 */
	public static class MyGeneralListener implements MKGeneralListener {
		/**
		 * Both map-engine callbacks ignore the error code they receive, so network and permission
		 * failures cause no reaction here.
		 */
		@Override
		public void onGetNetworkState(int iError) {
		}

		@Override
		public void onGetPermissionState(int iError) {
		}
	}
}
