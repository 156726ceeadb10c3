/*
 * Runs one GET request off the UI thread while a progress dialog is shown, and hands the parsed
 * result to a Handler. When caching is on, doInBackground first asks the file cache for the URL
 * and, on a hit, parses that text without touching the network. Otherwise it signs the URL,
 * fetches it, caches long enough replies and parses the JSON into the class of the parser object.
 * onPostExecute then closes the dialog and sends the handler a message: its what gives success,
 * failure or timeout, and its arg1 carries the caller's flag.
 */
package com.bramelio.petdoctor.http;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.util.Environments;
import com.bramelio.petdoctor.util.FileCache;
import com.bramelio.petdoctor.util.JsonUtil;
import com.bramelio.petdoctor.util.MathsUtil;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.view.ProgressDialogBar;

public class HttpsAsyncTask extends AsyncTask<Object, Void, Object> {
    String url;
    boolean cache;
    /**
     * Only its runtime class is used, as the target type for JSON parsing.
     */
    Object paser;

    Activity context = null;
    ProgressDialogBar progressBar = null;
    Handler handler;
    int flag;

    public HttpsAsyncTask(Context context, Handler handler, String url, int flag, Object paser,boolean cache) {
        // The cast means a non-null context must be an Activity, or construction throws
        // ClassCastException. A null context is allowed and simply skips the dialog.
        this.context = (Activity) context;
        this.handler = handler;
        this.url = url;
        this.paser = paser;
        this.flag = flag;
        this.cache=cache;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (context!=null) {
            progressBar = ProgressDialogBar.createDialog(context);
            progressBar.show();
        }
    }
    @Override
    protected Object doInBackground(Object... params) {
        Object dto = null;
        if(cache){
            FileCache fileCache = new FileCache();
            int netState = Environments.checkNetwork();
            String retSrc = fileCache.getUrlCache(netState, url);
            if (retSrc != null && retSrc != "") {
                return dto = JsonUtil
                        .fromJson(retSrc, paser.getClass());
            }
        }
        String addressUrl = MathsUtil.getEncryptionValuePair(StringUtils
                .urlParse(url));
        TagUtil.showLogDebug("httpRequest --" + addressUrl);
        String resultStr = HttpsClient.getMethod(addressUrl);
          if (resultStr != null && !resultStr.equals("")) {
              // Replies of 20 characters or fewer are still parsed but are not written to the
              // cache.
              if(cache&&resultStr.length() > 20){
                  FileCache fileCache = new FileCache();
                  fileCache.setUrlCache(resultStr, url);
              }
              TagUtil.showLogDebug("httpResponse--" + resultStr);
              dto = JsonUtil.fromJson(resultStr, paser.getClass());
          }
        return dto;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The dialog is dismissed only while the activity is still alive.
        if(progressBar!=null&& context!=null&&!context.isFinishing()){
            progressBar.dismiss();
        }
        if (result != null) {//success
            ResBase base = (ResBase) result;
            Message message = Message.obtain();
            message.what = ResultHandler.RESPONSE_SUCCESS;
            message.arg1 = flag;
            // A parsed body counts as success only when its status field is "1". Any other status,
            // for example "0", sends what=95 (RESPONSE_FAIL) with arg1=flag and the body in obj.
            if(!base.status.equals("1")){
                message.what = ResultHandler.RESPONSE_FAIL;
            }
            message.obj=result;
            handler.sendMessage(message);
        } else {//failed
            // A null result, from no reply text or from parsing that gave null, goes out as
            // RESPONSE_TIME_OUT with no flag and no body.
            handler.sendEmptyMessage(ResultHandler.RESPONSE_TIME_OUT);
        }
    }
}
