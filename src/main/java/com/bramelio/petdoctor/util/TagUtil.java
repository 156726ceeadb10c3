/*
 * Helpers for toasts, debug-only logging and a login prompt dialog. Toasts use the application
 * context, so they can be shown without an activity.
 */
package com.bramelio.petdoctor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.Constants;
import com.bramelio.petdoctor.activity.LoginActivity;

public class TagUtil {
	private static final String TAG = "tag";
	
	public static void showToast(String str) {
		Toast toast = Toast.makeText(AppApplication.getInstance(), str, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showCenterToast(String str) {
		Toast toast = Toast.makeText(AppApplication.getInstance(), str, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Logs only when Constants.DEBUG is set, always under the tag "tag"; the Class overloads
	 * prefix the message with "<fully.qualified.Name>--".
	 */
	public static void showLogDebug(String str) {
		if (Constants.DEBUG)
			Log.d(TAG, str);
	}

	public static void showLogError(String str) {
		if (Constants.DEBUG)
			Log.e(TAG, str);
	}


	public static void showLogError(Class cls, String str) {
		if (Constants.DEBUG)
			Log.e(TAG, "<" + cls.getName().toString() + ">--" + str);
	}

	public static void showLogDebug(Class cls, String str) {
		if (Constants.DEBUG)
			Log.d(TAG, "<" + cls.getName().toString() + ">--" + str);
	}
	
	/**
	 * Text of a prompt asking whether to log in now.
	 */
	public final static String string = "是否现在登录？";
	
	/**
	 * 弹出对话框
	 */
	public static void getDialog(final Context context,String str){
		// The context must be an Activity, since the "是" (yes) button casts it to start
		// LoginActivity, while "否" (no) only dismisses the dialog. The yes action sits on the
		// negative button and the no action on the positive one.
		Dialog dialog = new AlertDialog.Builder(context)
		.setTitle("温馨提示")
		.setMessage(str)
		.setNegativeButton("是",
				new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0,
								int arg1) {
							((Activity) context).startActivity(new Intent(context,LoginActivity.class));
						}
					}).setPositiveButton("否", new DialogInterface.OnClickListener() {
				
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();// 关闭alertDialog
						}
						}).create();
		dialog.show();
	  
		}
	 }
