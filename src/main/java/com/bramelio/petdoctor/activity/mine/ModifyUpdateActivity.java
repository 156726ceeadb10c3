/*
 * Edits one profile field of either the user or a pet, chosen by the "type" index and the "myType"
 * extra, where "pet" selects the pet list. The current value arrives in "context", and the edited
 * value goes back under the same index as "status" with RESULT_OK; this screen sends no update
 * itself. For the user's phone field it first requests an SMS code and remembers the number the
 * code was sent to. It accepts the new number only when the typed code matches the server's code
 * for that same number.
 */
package com.bramelio.petdoctor.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.HttpUrl;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.ResSafecode;
import com.bramelio.petdoctor.util.TagUtil;

/**
 * 修改一项资料：返回 status（行号）与 context（新内容），由ModifyInfoActivity提交
 */
public class ModifyUpdateActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The type index also picks special handling: pet index 2 takes digits only, user index 1 is
	 * the phone, and index 3 may be saved empty in either list.
	 */
	private static final String[] MINE = { "我的昵称", "绑定手机", "性别", "个性签名" };
	private static final String[] PET = { "爱宠昵称", "爱宠性别", "爱宠年龄", "爱宠品种", "爱宠兴趣爱好" };
	private EditText update_account, update_code_edit;
	private int type;
	private String title;
	/** 绑定手机需先验证短信验证码 **/
	private boolean phone;
	/**
	 * codeMobile is set when a code is requested and safecode when that request succeeds; both
	 * start empty.
	 */
	private String safecode = "", codeMobile = "";

	private ResultHandler handler = new ResultHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
				safecode = ((ResSafecode) msg.obj).data.safecode;
				TagUtil.showToast(((ResSafecode) msg.obj).msg);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_update_layout);
		type = getIntent().getIntExtra("type", 0);
		boolean pet = "pet".equals(getIntent().getStringExtra("myType"));
		phone = !pet && type == 1;
		title = (pet ? PET : MINE)[type];
		setHeadBack(this);
		setHeadTitle(title);
		update_account = (EditText) findViewById(R.id.update_account);
		update_account.setText(getIntent().getStringExtra("context"));
		update_code_edit = (EditText) findViewById(R.id.update_code_edit);
		if (pet && type == 2) {
			update_account.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		if (phone) {
			update_account.setInputType(InputType.TYPE_CLASS_PHONE);
			findViewById(R.id.update_linear_phone).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.update_edit_delete).setOnClickListener(this);
		findViewById(R.id.update_code_btn).setOnClickListener(this);
		findViewById(R.id.update_edit_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String text = update_account.getText().toString().trim();
		switch (v.getId()) {
		case R.id.update_edit_delete:
			update_account.setText("");
			break;
		case R.id.update_code_btn:
			// Requires a 1 followed by exactly ten more digits, so eleven digits in all; a
			// ten-digit number fails.
			if (!text.matches("1\\d{10}")) {
				TagUtil.showToast("请输入正确的手机号");
				return;
			}
			codeMobile = text;
			RequstClient.get(HttpUrl.Get_Safecode_Url + "&mobile=" + text,
					new HttpResponseHandler(this, handler, 0, new ResSafecode()));
			break;
		case R.id.update_edit_btn:
			if (text.equals("") && type != 3) {
				TagUtil.showToast("请输入" + title);
				return;
			}
			// Rejects the save if no code has arrived, if the number was edited after the code was
			// requested, or if the typed code differs. Requesting a code for one number and then
			// typing another number fails even when the code is right.
			if (phone && (safecode.equals("") || !text.equals(codeMobile)
					|| !update_code_edit.getText().toString().trim().equals(safecode))) {
				TagUtil.showToast("验证码不正确");
				return;
			}
			Intent data = new Intent();
			data.putExtra("status", type);
			data.putExtra("context", text);
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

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
