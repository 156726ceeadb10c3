/*
 * Uploads files as a multipart POST off the UI thread while a progress dialog is shown. The
 * constructor runs paramUrl through StringUtils.urlParse and MathsUtil, then turns the result into
 * the multipart entity of form fields with MathsUtil.getUrlRequestParams. doInBackground passes
 * that entity, the files and a PhotoUploadResponseHandler to RequstClient.uploadImageForPost,
 * which adds the files and sends the request. The response handler, not onPostExecute, parses the
 * reply and posts the outcome to the caller's Handler, with requestType in arg1.
 */
package com.bramelio.petdoctor.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.util.JsonUtil;
import com.bramelio.petdoctor.util.MathsUtil;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.view.ProgressDialogBar;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.util.EntityUtils;

public class UploadImageAsyncTask extends AsyncTask<Object, Void, Object> {

	private String url;
	private File[] file;
	private Handler handler;
	private Context context = null;
	private ProgressDialogBar progressBar = null;
	/**
	 * Stays null if building it throws UnsupportedEncodingException in the constructor.
	 */
	private MultipartEntity multipartEntity = null;
	private Object parserObj = null;
	private int requestType;

	public UploadImageAsyncTask(Context context, String url, int requestType,
			File[] file, String paramUrl, Handler handler, Object parserObj) {
		this.handler = handler;
		this.context = context;
		this.url = url;
		this.file = file;
		this.parserObj = parserObj;
		this.requestType = requestType;
		String encryptionValuePair = MathsUtil.getEncryptionValuePair(StringUtils.urlParse(paramUrl));
		TagUtil.showLogDebug(encryptionValuePair);
		try {
			multipartEntity = MathsUtil.getUrlRequestParams(encryptionValuePair);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			TagUtil.showLogError("UploadImageAsyncTask--"+e.toString());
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

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// This only closes the dialog. The result is always null here, because delivery happens in
		// the response handler.
		if (progressBar != null && context != null) {
			progressBar.dismiss();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		PhotoUploadResponseHandler response = new PhotoUploadResponseHandler();
		// The whole blocking upload runs here, so the dialog stays up until the reply has been
		// handled or the request has failed.
		RequstClient.uploadImageForPost(url,multipartEntity,file,response,handler);
		return null;
	}

	class PhotoUploadResponseHandler implements ResponseHandler<Object> {

		@Override
		public Object handleResponse(HttpResponse response) {
			Message msg = Message.obtain();
			msg.arg1 = requestType;
			// It starts as RESPONSE_TIME_OUT, so an empty body or a thrown exception is reported
			// as a timeout.
			msg.what = ResultHandler.RESPONSE_TIME_OUT;
			try {
				HttpEntity r_entity = response.getEntity();
				String responseString = EntityUtils.toString(r_entity);
				Log.e("tag", "upload File =" + responseString);
				if (!responseString.equals("")) {
					ResBase result = (ResBase) JsonUtil.fromJson(
							responseString, parserObj.getClass());
                    if (result != null) {
                        msg.what = ResultHandler.RESPONSE_SUCCESS;
						// Same rule as HttpsAsyncTask: status "1" means success, and anything else
						// is RESPONSE_FAIL, with the parsed body in obj either way.
						if(!result.status.equals("1")){
							msg.what = ResultHandler.RESPONSE_FAIL;
						}
						msg.obj = result;
					} else {
						handler.sendEmptyMessage(ResultHandler.RESPONSE_TIME_OUT);
					}
				}
			} catch (Exception e) {
				msg.what = ResultHandler.RESPONSE_TIME_OUT;
				Log.e("tag", "upload error=" + e.toString());
				e.getStackTrace();
			}
			// This is sent from the upload's background thread, and the Handler delivers it on its
			// own looper.
			handler.sendMessage(msg);
			return null;
		}
	}
}
