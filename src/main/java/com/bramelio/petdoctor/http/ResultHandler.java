/*
 * Default Handler for request results. It shows a Toast with the server's msg on RESPONSE_FAIL and
 * a fixed network-trouble text on RESPONSE_TIME_OUT. It does nothing for success, start or any
 * other code.
 */
package com.bramelio.petdoctor.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bramelio.petdoctor.http.mode.ResBase;

/**
 * 描述:自定义handler消息
 */

public class ResultHandler extends Handler {

    public static final int NO_NET_COLLECTION = -1;
    /**
     * 请求失败
     */
    public final static int RESPONSE_FAIL = 95;
    /**
     * 请求成功
     */
    public final static int RESPONSE_SUCCESS = 96;
    /**
     * 请求超时
     */
    public final static int RESPONSE_TIME_OUT = 99;
    public final static String RESPONSE_TIME_OUT_TOAST = "亲爱的，网络开小差咯~~休息一下再回来吧";

    /**
     * 请求开始的消息
     */
    public final static int RESPONSE_START = 98;

    /**请求结束的消息*/
    public final static int RESPONSE_FINISH = 97;

    /**
     * Null when built with the no-argument constructor; in that case no Toast is ever shown.
     */
    private Context context = null;
    public ResultHandler(){}
    public ResultHandler(Context context){
        this.context = context;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case RESPONSE_SUCCESS:
                break;
            case RESPONSE_FAIL:
                // msg.obj must hold the parsed ResBase, which is how HttpsAsyncTask and
                // UploadImageAsyncTask fill it when sending RESPONSE_FAIL.
                ResBase base = (ResBase)msg.obj;
                if(context!=null){
                    Toast.makeText(context, base.msg, Toast.LENGTH_SHORT).show();
                }
                break;
            case RESPONSE_TIME_OUT:
                if(context!=null){
                    Toast.makeText(context, RESPONSE_TIME_OUT_TOAST, Toast.LENGTH_SHORT).show();
                }
                break;
            case ResultHandler.RESPONSE_START:
                break;
        }
    }
}
