/*
 * Turns async-http callbacks into Messages for a ResultHandler, tagging request results with the
 * caller's flag in arg1. onStart shows a progress dialog when a Context was given; onFailure and
 * onFinish dismiss it. A 200 response is parsed on a new thread into the parser object's class and
 * sent as RESPONSE_SUCCESS, or RESPONSE_FAIL when status is not "1"; 401 and 403 send
 * RESPONSE_FAIL with a text obj and no arg1, and other codes send nothing. Each instance sits in
 * the running set from construction until onFinish.
 */
package com.bramelio.petdoctor.http;

import android.content.Context;
import android.os.Message;

import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.util.JsonUtil;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.view.ProgressDialogBar;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HttpResponseHandler extends AsyncHttpResponseHandler {

	int arg1 = 0;
	ResultHandler mHandler;
	Context context;
	Object parser;
	ProgressDialogBar progressBar = null;
	/** 请求库只弱引用回调对象，请求结束前在此保留，免得被回收而丢失结果 */
	private static final Set<HttpResponseHandler> running = Collections.synchronizedSet(new HashSet<HttpResponseHandler>());

	public HttpResponseHandler(Context c, ResultHandler h, int a, Object p) {
		super();
		running.add(this);
		mHandler = h;
		arg1 = a;
		parser = p;
		context = c;

	}

	public void onStart() {
		super.onStart();
		if (context != null) {

			progressBar = ProgressDialogBar.createDialog(context);

			progressBar.show();
		}

	}

	@Override
	public void onFailure(Throwable error, String content) {

		super.onFailure(error, content);
		Message msg = Message.obtain();
		// 99 请求出错
		msg.what = ResultHandler.RESPONSE_TIME_OUT;
		msg.arg1 = arg1;
		// A failure message carries no obj, only the request flag.
		mHandler.sendMessage(msg);
		if (progressBar != null) {
			progressBar.dismiss();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		running.remove(this);
		if (progressBar != null) {
			progressBar.dismiss();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, final String content) {
		super.onSuccess(statusCode, headers, content);
		TagUtil.showLogDebug(" HttpResponse = " + content);

		try {
			switch (statusCode) {
			case 200:
				// Parsing runs on a fresh thread; sendMessage queues the result on the handler's
				// own looper, so the handler still receives it on its thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Empty content or a null parse sends no message, so the caller hears
						// nothing for that request.
						if (content != null && !content.equals("")) {
							Message msg = Message.obtain();
							// 96 请求成功, 95 请求失败
							msg.what = ResultHandler.RESPONSE_SUCCESS;
							msg.arg1 = arg1;
							msg.obj = JsonUtil.fromJson(content, parser
									.getClass());

							if (msg.obj != null) {
								ResBase resBase = (ResBase) msg.obj;
								if(!resBase.status.equals("1")){
									msg.what = ResultHandler.RESPONSE_FAIL;
								}
								mHandler.sendMessage(msg);
							}

						}

					}
				}).start();
				break;
			case 401:
				/** 401== 没有登录 */ {
					onFailure("401", "没有登录");
				}
				break;
			case 403:
				/** 403== 没有权限 */ {
					onFailure("404", "没有权限");
				}
				break;
			default:
				break;
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Sends RESPONSE_FAIL with strMsg as obj and arg1 left at 0; a null strMsg sends nothing.
	 */
	public void onFailure(String errorNo, String strMsg) {

		if (strMsg != null) {
			Message msg = Message.obtain();
			msg.what = ResultHandler.RESPONSE_FAIL;
			msg.obj = strMsg;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * These getters return the constructor arguments as stored.
	 */
	public Context getHandlerContext() {
		return context;
	}

	public ResultHandler getResultHandler() {
		return mHandler;
	}

	public Object getParserObject() {
		return parser;
	}

	public int getRequestFlag() {
		return arg1;
	}
}
