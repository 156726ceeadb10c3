/*
 * Lets a user give a hospital two star ratings and a text comment, then submits them with a GET
 * request. The hospital id, name and order value come from the launching intent, and the user id
 * comes from SettingPreferences. Pressing the button with id cancel validates both ratings and the
 * text, then builds and sends the request URL. When that request succeeds, the result handler
 * shows the server's message, clears the form and closes the activity.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.ResAddPostalComment;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.util.TimeUtil;

/**
 * 发表医院评论
 */
public class HospitalCommentsActivity extends BaseActivity implements View.OnClickListener {

    private RatingBar rating_skill ;
    private RatingBar rating_service ;
    private EditText ed_comment_info;
    private TextView head_title;
    /**
     * Request code handed to HttpResponseHandler. It comes back in msg.arg1, so handleMessage
     * reacts only to this request's result.
     */
    private final int ADDHOSTALCOMMENT = 0;
    private String comment = null;
    private int starlevel_envi = 0;
    private int starlevel_equi = 0;
    private String hospitalId = null;
    private String hospitalName = null;
    private String Order = "";

    private String userid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospitalcomment);
        userid=new SettingPreferences().getUserId();
        hospitalId = getIntent().getStringExtra("hospitalId");
        hospitalName = getIntent().getStringExtra("hospitalName");
        Order = getIntent().getStringExtra("order");
        init();
    }
    private void init(){
        setHeadBack(this);
        head_title = (TextView) findViewById(R.id.head_title);
        head_title.setText(hospitalName);
        rating_service = (RatingBar) findViewById(R.id.ratingbar_Small_service);
        rating_skill = (RatingBar) findViewById(R.id.ratingbar_Small_skill);
        ed_comment_info = (EditText) findViewById(R.id.ed_comment_info);
        findViewById(R.id.cancel).setOnClickListener(this);
    }
    private void setEmpty(){
        ed_comment_info.setText("");
        rating_skill.setRating(0);
        rating_service.setRating(0);
        finish();
    }
    private ResultHandler handler=new ResultHandler(this){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 96: 请求成功
            if (msg.what == ResultHandler.RESPONSE_SUCCESS){
                // The response is cast to ResAddPostalComment, matching the model passed in
                // addHostalCommentRequest.
                if(msg.arg1==ADDHOSTALCOMMENT)
                {
                    ResAddPostalComment rapc=(ResAddPostalComment)msg.obj;
                    TagUtil.showToast(rapc.msg);
                    setEmpty();
                }
            }
        }
    };

    private void addHostalCommentRequest(){
        //在提交过程中将字符串转换成URL编码
        if (!comment.equals("")) {
            comment = StringUtils.getURLEncoderString(comment);
        }
        String url="http://203.0.113.10:90/HSP/Index.aspx?method=add_hospital_comment&userid="+userid+"&hospital="+hospitalId+"&starlevel_envi="+
                starlevel_envi+"&starlevel_equi="+starlevel_equi+"&order="+Order+"&comment="+comment;
        RequstClient.get(url,new HttpResponseHandler(this,handler,ADDHOSTALCOMMENT,new ResAddPostalComment()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                comment = ed_comment_info.getText().toString().trim();
                // starlevel_envi is read from the skill bar and starlevel_equi from the service
                // bar. The int cast truncates half stars, e.g. 2.5 becomes 2 and 0.5 becomes 0,
                // which the checks below reject.
                starlevel_envi = (int) rating_skill.getRating();
                starlevel_equi = (int) rating_service.getRating();
                if(starlevel_envi<=0)
                {
                    TimeUtil.clickRate("请给医生技术给分！");
                    return;
                }
                if(starlevel_equi<=0)
                {
                    TimeUtil.clickRate("请给医生服务给分！");
                    return;
                }
                // comment was already trimmed when read, so whitespace-only input also fails this
                // check.
                if (comment.trim().equals("")) {
                    TimeUtil.clickRate("请填写评论信息！");
                    return;
                }
                addHostalCommentRequest();
                break;
            default:
                break;
        }

    }

    @Override
    protected void addActivity() {
        // Registers this activity with the application-wide AppApplication instance.
        AppApplication.getInstance().addActivity(this);
    }
}
