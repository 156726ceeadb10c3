/*
 * Runs one network request per startAsyncTask call off the main thread and reports the parsed
 * result to a Handler. The url is normalized and passed through MathsUtil.getEncryptionValuePair
 * once, in the constructor, so every task from one instance reuses it. NetAsyncTask shows a
 * progress dialog when a Context was given, fetches through RequstClient.getForCacheRequest,
 * parses the JSON into the parser object's class and posts a Message whose arg1 echoes the
 * caller's flag.
 */
package com.bramelio.petdoctor.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.util.Environments;
import com.bramelio.petdoctor.util.JsonUtil;
import com.bramelio.petdoctor.util.MathsUtil;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.view.ProgressDialogBar;

public class CacheRequestTask {

	Context context = null;
	/**
	 * Stays null when context is null, so both show and dismiss are skipped.
	 */
	ProgressDialogBar progressBar = null;
	Handler handler;
	String url;

	public CacheRequestTask(Context c, Handler h, String u) {
		context = c;
		handler = h;
		url = MathsUtil.getEncryptionValuePair(StringUtils.urlParse(u));
	}

	public void startAsyncTask(int arg1, boolean readCache, Object pareser) {

		int type = Environments.checkNetwork();  // 0 无网络

		if (type == 0) {
			readCache = false;
		}

		// The network type goes along so onPostExecute can tag offline results.
		new NetAsyncTask(arg1, type, readCache, pareser).execute();
	}

	class NetAsyncTask extends AsyncTask<Object, Void, Object> {
		private Object paser;
		private int type;
		private int netState;
		private boolean readCache;

		NetAsyncTask(int ar, int netType, boolean c, Object p) {
			paser = p;
			this.type = ar;
			readCache = c;
			netState = netType;
		}

		@Override
		protected Object doInBackground(Object... params) {

			String response = "";

			response = RequstClient.getForCacheRequest(netState, readCache,
					url);

			if (response != null && !response.equals("")) {
				// Only the parser object's class is used; it must be non-null and parse to a
				// ResBase subtype, because onPostExecute casts the result.
				Object obj = JsonUtil.fromJson(response, paser.getClass()); // 返回数据
				return obj;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			Message msg = Message.obtain();

			// Offline results still go through the branches below; arg2 only tags them.
			if (netState == 0) {
				msg.arg2 = ResultHandler.NO_NET_COLLECTION;
				TagUtil.showToast("没网络啦!");
			}

			if (progressBar != null) {
				progressBar.dismiss();
			}
			if (result != null) {

				ResBase resBase = (ResBase) result;
				// 96 请求成功, 95 请求失败
				msg.what = ResultHandler.RESPONSE_SUCCESS;
				msg.arg1 = type;
				// Any status other than "1" turns the message into RESPONSE_FAIL while obj still
				// carries the parsed body.
				if(!resBase.status.equals("1")){
                    msg.what = ResultHandler.RESPONSE_FAIL;
                }
				msg.obj = result;
				handler.sendMessage(msg);
			} else {
				// 99 无结果
				msg.what = ResultHandler.RESPONSE_TIME_OUT;
				// An empty response or a null parse is reported as RESPONSE_TIME_OUT with no obj.
				msg.arg1 = type;
				handler.sendMessage(msg);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (context != null) {

				progressBar = ProgressDialogBar.createDialog(context);

				progressBar.show();
			}
		}
	}
}
