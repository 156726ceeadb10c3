/*
 * Lets the user set a new password for the phone number passed in through the "phoneNumber" intent
 * extra. A tap on the set button checks the length and sends a GET request through RequstClient.
 * The shared ResultHandler receives the parsed reply. On RESPONSE_SUCCESS it shows the server's
 * message and closes the screen; on any other result code the screen stays open.
 */
package com.bramelio.petdoctor.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.http.mode.ResRegister;
import com.bramelio.petdoctor.util.MathsUtil;
import com.bramelio.petdoctor.util.TagUtil;

/**
 * 忘记密码  ◇ SetPwActivity
 */
public class SetPwActivity   extends BaseActivity implements View.OnClickListener{

		private EditText froget_newpwd;
	

	  /**
	   * Receives the reply that HttpResponseHandler posts. msg.obj is cast to ResBase, so the
	   * parse model given with the request must be a ResBase.
	   */
	  private ResultHandler handler=new ResultHandler(){
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what==ResultHandler.RESPONSE_SUCCESS) {
					ResBase res=(ResBase) msg.obj;
					TagUtil.showToast(res.msg);
					SetPwActivity.this.finish();
				}
			}
		};
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_pw_layout);
		initView();
		}
	
	private void initView() {
		setHeadBack(this);
		setHeadTitle("设置新密码");
	  	froget_newpwd = (EditText) findViewById(R.id.forget_newpwd);
		findViewById(R.id.forget_setpwd).setOnClickListener(this);
	}
	// 设置新密码 
	private void ResetPwdRequest(String account,String pwd){
		// The mobile number and the GetMD5Code result of the password are joined into the query
		// string exactly as they are, with no URL encoding.
		String url="http://203.0.113.10:90/USR/Index.aspx?method=reset_user_pwd&mobile="+account+"&pwd="+MathsUtil.GetMD5Code(pwd);
		RequstClient.get(url, new HttpResponseHandler(this, handler, 0, new ResRegister()));
	}
		

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_setpwd:
			String newPwd=froget_newpwd.getText().toString().trim();
			// The length is checked on the trimmed text. For example, "  12345 " trims to 5
			// characters and is rejected, while "123456" passes.
			if (newPwd.equals("")||newPwd.length()<6) {
				TagUtil.showToast("请输入六位新密码");
				return;
			}
			// The password sent here is read from the field again without trimming; only the
			// length check above used the trimmed copy.
			ResetPwdRequest(getIntent().getStringExtra("phoneNumber"),froget_newpwd.getText().toString());
			break;

		default:
			break;
		}
		
	}
	/** 页面统计 */
	@Override
	protected void onResume() {
	    StatService.onResume(this);
		super.onResume();
	}
	/** 页面统计 */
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
