/*
 * Gathers the app's HTTP entry points: POST and GET through one shared async client, a multipart
 * upload over a fresh Apache client, and a blocking GET that reads from and writes to the file
 * cache. The single-argument GET signs the parsed URL through MathsUtil before sending, while post
 * and the params GET send the URL as given. Upload errors reach the caller's Handler as
 * RESPONSE_TIME_OUT, and cache-request errors come back as null. The 20-second value set in the
 * static block serves as the async client's timeout and as the blocking GET's connect and read
 * limits.
 */
package com.bramelio.petdoctor.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bramelio.petdoctor.util.FileCache;
import com.bramelio.petdoctor.util.MathsUtil;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.util.TagUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 描述:网络请求
 */
public class RequstClient {
    /**
     * One shared client is used for all async calls, so the timeout set below applies to every
     * request. Each request runs in its own context over the client's shared one, so that requests
     * running at the same time don't take each other's connection from it.
     */
    static AsyncHttpClient mClient = new AsyncHttpClient() {
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };
    /**
     * Milliseconds. It is used for the shared async client and for both the connection and the
     * socket timeouts in getForCacheRequest.
     */
    private final static int TimeoutConnection = 20000;
    static {
        mClient.setTimeout(TimeoutConnection);
    }
    /**
     * 网络请求
     * @param url
     * @param params
     * @param responseHandler
     */
    public static void post(String url, RequestParams params, HttpResponseHandler responseHandler) {
        // URL and parameters are sent unchanged, without the signing that the single-argument get
        // applies.
        mClient.post(url, params, responseHandler);
    }

    public static void get(String url, HttpResponseHandler responseHandler) {
        if("http://203.0.113.10:90".contains("https:")){
            new HttpsAsyncTask(responseHandler.getHandlerContext(),
                    responseHandler.getResultHandler(),
                    url,
                    responseHandler.getRequestFlag(),
                    responseHandler.getParserObject(),false).execute();
        }else{
            // The URL is parsed by StringUtils first and then passed through MathsUtil. The log
            // shows the final address that is actually requested.
            String addressUrl = MathsUtil.getEncryptionValuePair(StringUtils.urlParse(url));
            TagUtil.showLogDebug("HttpRequest = "+addressUrl);
            mClient.get(addressUrl, responseHandler);
        }
    }

    public static void get(String url, RequestParams params, HttpResponseHandler responseHandler) {
        // Like post, this sends the URL exactly as given and lets the async client append the
        // params.
        mClient.get(url, params, responseHandler);
    }


    public static void uploadImageForPost(String url,
                                          MultipartEntity multipartEntity,
                                          File[] file,
                                          UploadImageAsyncTask.PhotoUploadResponseHandler response,
                                          Handler handlers){
        // A new client is built for each upload and set to HTTP/1.1. Its settings are separate
        // from the shared async client's.
        HttpParams params = new BasicHttpParams();
        params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        DefaultHttpClient mHttpClient = new DefaultHttpClient(params);
        HttpPost httppost = new HttpPost(StringUtils.urlParse(url));
            try {
                if (file != null) {
                    // Each file becomes a part named "file" plus its index, in array order; two
                    // files give parts file0 and file1. A null array sends only the fields already
                    // in the entity.
                    for (int i = 0; i < file.length; i++) {
                        ContentBody cbFile = new FileBody(file[i], "text/plain", "utf-8");
                        multipartEntity.addPart("file" + i, cbFile);
                    }
                }
                httppost.setEntity(multipartEntity);
                // execute blocks until the reply has passed through the response handler, so this
                // must run off the UI thread, as UploadImageAsyncTask does from doInBackground.
                mHttpClient.execute(httppost, response);
            } catch (Exception e) {
                Message msg = Message.obtain();
                msg.what = ResultHandler.RESPONSE_TIME_OUT;
                handlers.sendMessage(msg);
                TagUtil.showLogError(RequstClient.class,e.toString());
            }
    }

    /**
     * collection  获取数据
     * @return
     */
    public static String getForCacheRequest(int netState,boolean readCache,String url){
        try{
            String retSrc = null;
            // With readCache false the cache is never read, but a long enough reply is still
            // written to it further down.
            if(readCache){
                FileCache fileCache = new FileCache();
                retSrc = fileCache.getUrlCache(netState, url);
            }
            if (retSrc != null && retSrc!="") {
                TagUtil.showLogDebug("url cache = "+url);
                return  retSrc;
            }
            TagUtil.showLogDebug(RequstClient.class,url);
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,TimeoutConnection);
            HttpConnectionParams.setSoTimeout(httpParameters, TimeoutConnection);
            HttpClient client = new DefaultHttpClient(httpParameters);
            HttpGet httpget = new HttpGet(url);
            // This is a blocking network call, so the method must not be called on the main
            // thread.
            HttpResponse response = client.execute(httpget);
            StringBuffer sb = new StringBuffer();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(
                            response.getEntity().getContent()));
            // Lines are appended without their line breaks, so a multi-line body comes back as a
            // single line.
            String line = reader.readLine();
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
            }
            reader.close();
            TagUtil.showLogDebug("httpResponse --" + sb.toString());
            retSrc = sb.toString();
            // Same rule as HttpsAsyncTask: only bodies longer than 20 characters are cached, keyed
            // by the URL as passed in.
            if(retSrc!=null && retSrc.length() > 20){
                FileCache fileCache = new FileCache();
                fileCache.setUrlCache(retSrc, url.toString());
            }
            return  retSrc;
        }catch (IOException e) {
            e.printStackTrace();
            TagUtil.showLogError("RequestClinent--"+e.toString());
            return null;
        }
    }

}
