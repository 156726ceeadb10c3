/*
 * Tab that shows the logged-in user's nickname, avatar and unread-message count, and opens nine
 * rows to other screens. showUser runs on onResume and whenever the fragment becomes visible
 * again. With no stored user id it resets the header to a login prompt; otherwise it sends two
 * requests whose responses come back to handler, tagged by arg1. onClick maps the clicked view to
 * a screen by array index and sends users who are not logged in to LoginActivity first.
 */
package com.bramelio.petdoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.mine.ModifyInfoActivity;
import com.bramelio.petdoctor.activity.mine.MyCircleClistActivity;
import com.bramelio.petdoctor.activity.mine.MyCollectActivity;
import com.bramelio.petdoctor.activity.mine.MyCostActivity;
import com.bramelio.petdoctor.activity.mine.MyMessageActivity;
import com.bramelio.petdoctor.activity.mine.MyPetActivity;
import com.bramelio.petdoctor.activity.mine.MySaveActivity;
import com.bramelio.petdoctor.activity.mine.MySetActivity;
import com.bramelio.petdoctor.activity.mine.MyShareActivity;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.HttpUrl;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.MyMessageWread;
import com.bramelio.petdoctor.http.mode.ResMyData;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.view.CircleImageView;

/**
 * 我的
 */
public class FoundFragment extends Fragment implements View.OnClickListener {

	/**
	 * Request tags carried back in msg.arg1 to tell the two responses apart.
	 */
	private static final int USER_INFO = 0, MESSAGE_WREAD = 1;
	/**
	 * ROWS and SCREENS are parallel arrays: the row at index i opens SCREENS[i], so both must keep
	 * the same order and length. Index 0, mine_login, opens ModifyInfoActivity.
	 */
	private static final int[] ROWS = { R.id.mine_login, R.id.mine_mysms, R.id.mine_mypet, R.id.mine_mysave,
			R.id.mine_mysave2, R.id.mine_mypcost, R.id.mine_mytalk, R.id.mine_myfriend, R.id.mine_myset };
	private static final Class<?>[] SCREENS = { ModifyInfoActivity.class, MyMessageActivity.class,
			MyPetActivity.class, MySaveActivity.class, MyCollectActivity.class, MyCostActivity.class,
			MyCircleClistActivity.class, MyShareActivity.class, MySetActivity.class };
	private CircleImageView userHead;
	private TextView userName, userMessage;
	private ImageLoader imageLoader;

	private ResultHandler handler = new ResultHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// userName is null until onCreateView has run, so responses that arrive before the
			// views are bound are dropped. Failed responses are ignored too.
			if (msg.what != ResultHandler.RESPONSE_SUCCESS || userName == null) {
				return;
			}
			// Any arg1 other than USER_INFO is treated as the unread-count response.
			if (msg.arg1 == USER_INFO) {
				ResMyData res = (ResMyData) msg.obj;
				userName.setText(res.data.NickName);
				imageLoader.DisplayImage(res.data.PhotoURL_FaceIcon, userHead);
			} else {
				String count = ((MyMessageWread) msg.obj).data.count;
				userMessage.setText(count);
				// A count of "3" shows the badge; "0" or null hides it.
				userMessage.setVisibility(count == null || count.equals("0") ? View.GONE : View.VISIBLE);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.mine_item, container, false);
		imageLoader = new ImageLoader(getActivity());
		imageLoader.setDefaultImage(R.drawable.default_img);
		userHead = (CircleImageView) parentView.findViewById(R.id.iv_userhead);
		userName = (TextView) parentView.findViewById(R.id.user_name);
		userMessage = (TextView) parentView.findViewById(R.id.user_message);
		for (int id : ROWS) {
			parentView.findViewById(id).setOnClickListener(this);
		}
		return parentView;
	}

	/**
	 * 显示登录用户的昵称、头像和未读消息数
	 */
	private void showUser() {
		// An empty user id means nobody is logged in; onClick uses the same test.
		String userId = new SettingPreferences().getUserId();
		if (userId.equals("")) {
			userName.setText("点击登录");
			userHead.setImageResource(R.drawable.default_img);
			userMessage.setVisibility(View.GONE);
			return;
		}
		// The two requests are independent. Their responses may arrive in either order, and each
		// updates only its own views.
		RequstClient.get(HttpUrl.MyData_Url + "&userid=" + userId,
				new HttpResponseHandler(null, handler, USER_INFO, new ResMyData()));
		RequstClient.get(HttpUrl.Query_MyMessageWread_Url + userId,
				new HttpResponseHandler(null, handler, MESSAGE_WREAD, new MyMessageWread()));
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ROWS.length; i++) {
			if (ROWS[i] != v.getId()) {
				continue;
			}
			Intent intent = new Intent(getActivity(), SCREENS[i]);
			// 邀请和设置无需登录
			if (new SettingPreferences().getUserId().equals("") && i < 7) {
				intent.setClass(getActivity(), LoginActivity.class);
			} else if (i == 0) {
				// Only the profile row, when logged in, receives the myType extra "mine".
				intent.putExtra("myType", "mine");
			}
			startActivity(intent);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hide and show transactions do not call onResume, so the header is refreshed here each
		// time the fragment becomes visible.
		if (!hidden) {
			showUser();
		}
	}

	@Override
	public void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		StatService.onResume(this);
		super.onResume();
		showUser();
	}
}
