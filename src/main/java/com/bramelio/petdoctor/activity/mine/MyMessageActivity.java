/*
 * Lists the signed-in user's messages and sends each tapped message to a detail screen chosen by
 * its Flag. The list is fetched on creation and again from the offline retry button, and its items
 * are appended to listData, which the adapter renders. A long press deletes one message on the
 * server and locally. The clear control asks the server to delete all read messages and then
 * prunes them locally. Every response, plus an internal UPDATE_MESSAGE signal, lands in one
 * handler that switches between three layouts: list, empty placeholder and offline panel.
 */
package com.bramelio.petdoctor.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.My_MessageAdapter;
import com.bramelio.petdoctor.activity.circle.PetActionDetailActivity;
import com.bramelio.petdoctor.activity.doctor.DirectMessageActivity;
import com.bramelio.petdoctor.activity.doctor.MyAdviceOneActivity;
import com.bramelio.petdoctor.activity.life.PictureDetailActivity;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.MyMessageInfo;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.http.mode.ResMyMessageItem;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.view.DelDialog;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView mListView;

	/**
	 * Backing list for the adapter; the handler, the click code and the delete code all index into
	 * it by list position.
	 */
	private List<MyMessageInfo> listData = null;
	private My_MessageAdapter adapt;
	/**
	 * Request codes that come back in msg.arg1; UPDATE_MESSAGE is different, because
	 * updateReadMessage sends it as msg.what.
	 */
	private static final int MESSAGE_LIST = 1;
	/**
	 * A delete response has no case of its own, so it falls to default and only refreshes the
	 * adapter and the layouts.
	 */
	private static final int DEL_MESSAGE = 3;
	private static final int CLEAR_MESSAGE = 4;
	private static final int UPDATE_MESSAGE = 5;
	private LinearLayout linear;// 没有数据时布局
	private RelativeLayout relative;// 有数据时布局
	private RelativeLayout no_wifi;// 没网络时布局
	private View clearView;
	private static final int REQUEST_CODE = 101;
	private Button button_set;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymessage_layout);
		initView();
		// Runs after initView because the handler touches views and listData that initView
		// creates.
		getMyMessageListRequest(MESSAGE_LIST, this);
	}

	private void initView() {
		setHeadBack(this);
		setHeadTitle("我的消息");
		mListView = (ListView) findViewById(R.id.message_listview);
		listData = new ArrayList<MyMessageInfo>();
		adapt = new My_MessageAdapter(this, listData, mScreenDensity);
		mListView.setAdapter(adapt);
		clearView = findViewById(R.id.message_clear_layout);
		clearView.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						final DelDialog delDialog = DelDialog
								.createDialog(MyMessageActivity.this);
						delDialog.show();
						delDialog
								.setOnDelClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View view) {
										// The ID is read before removal, since afterwards position
										// would point at another item; the row is removed locally
										// without waiting for the server reply.
										setDelMyMessage(listData.get(position).ID);
										listData.remove(position);
										adapt.notifyDataSetChanged();
										// 刷新界面
										delDialog.dismiss();
									}
								});
						return true;
					}
				});
		relative = (RelativeLayout) findViewById(R.id.RelativeLayout_message_listview);
		linear = (LinearLayout) findViewById(R.id.include_no_data);
		findViewById(R.id.textView_data2).setVisibility(View.GONE);
		TextView tv = (TextView) findViewById(R.id.textView_data);
		tv.setText("还木有新消息，不如去圈子逛逛吧");

		no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
		button_set = (Button) findViewById(R.id.button_set);
		button_set.setOnClickListener(this);

	}

	private ResultHandler handler = new ResultHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
				switch (msg.arg1) {
				case MESSAGE_LIST:// 获取我的消息
					ResMyMessageItem res = (ResMyMessageItem) msg.obj;
					// Results are appended, so a second fetch from the retry button adds to
					// whatever is already listed.
					listData.addAll(res.data.items);
					// The clear control appears only when more than 8 messages are loaded: 9 shows
					// it, 8 leaves it hidden.
					if (listData.size() > 8) {
						clearView.setVisibility(View.VISIBLE);
					}
					break;

				case CLEAR_MESSAGE:// 清除所有已读消息
					// The server has answered the clear request, so local pruning follows.
					updateReadMessage();
					break;
				default:
					break;
				}
				adapt.notifyDataSetChanged();
				relative.setVisibility(View.VISIBLE);
				no_wifi.setVisibility(View.GONE);
			} else if (msg.what == UPDATE_MESSAGE) {
				adapt.notifyDataSetChanged();
			}
			// Checked after every message, timeouts included: an empty list shows the placeholder,
			// and a list timeout below then replaces it with the offline panel.
			if (listData == null || listData.size() < 1) {
				linear.setVisibility(View.VISIBLE);
				relative.setVisibility(View.GONE);
				no_wifi.setVisibility(View.GONE);
			}
			if (msg.what == ResultHandler.RESPONSE_TIME_OUT) {
				if (msg.arg1 == MESSAGE_LIST) {
					relative.setVisibility(View.GONE);
					linear.setVisibility(View.GONE);
					no_wifi.setVisibility(View.VISIBLE);
				}
			}

		};

	};

	/**
	 * 获取消息列表
	 */
	private void getMyMessageListRequest(int what, Context context) {
		String PATH = "http://203.0.113.10:90/USR/Index.aspx"
				+ "?method=get_mymessage&userid="
				+ new SettingPreferences().getUserId();
		RequstClient.get(PATH, new HttpResponseHandler(context, handler, what,
				new ResMyMessageItem()));
	}

	/**
	 * 点击每条消息item跳转页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Flag arrives as a string; setting Status to "0" marks the item read locally, which is
		// the state updateReadMessage later prunes.
		int flag = Integer.parseInt(listData.get(position).Flag);
		String messageId = listData.get(position).ID;
		Intent intent = new Intent();
		listData.get(position).Status = "0";
		adapt.notifyDataSetChanged();
		switch (flag) {
		case 1:// 到对应的宠迹页面
			intent.setClass(this, PetActionDetailActivity.class);
			intent.putExtra("id", listData.get(position).DataID);
			intent.putExtra("message_id", messageId);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		// Flags 5 and 6 both open the private-message screen with the whole message object and
		// my_msg set to 2.
		case 6:// 转到对应私信页面
			intent.setClass(this, DirectMessageActivity.class);
			intent.putExtra("msg_data", listData.get(position));
			intent.putExtra("my_msg", 2);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case 5: // 转到对应私信页面
			intent.setClass(this, DirectMessageActivity.class);
			intent.putExtra("msg_data", listData.get(position));
			intent.putExtra("my_msg", 2);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case 2:// 到图片详情页面
			intent.setClass(this, PictureDetailActivity.class);
			intent.putExtra("id", listData.get(position).DataID);
			intent.putExtra("message_id", messageId);// 图片信息
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case 3:// 转到我的回复详情页面
			intent.setClass(this, MyAdviceOneActivity.class);
			intent.putExtra("id", listData.get(position).DataID);
			intent.putExtra("message_id", messageId);
			intent.putExtra("type", "advice");
			intent.putExtra("DoctorName",listData.get(position).SendName);// 用于顶部头像与对方名称
			startActivityForResult(intent, REQUEST_CODE);
			break;
		default:
			// An unknown flag only shows a toast with its value and opens no screen.
			TagUtil.showToast("标志位"+flag);
		}

	}

	/**
	 * 标记消息删除
	 */
	public void setDelMyMessage(String message) {
		String PATH = "http://203.0.113.10:90/USR/Index.aspx"
				+ "?method=del_mymessage&message=" + message;
		RequstClient.get(PATH, new HttpResponseHandler(null, handler,
				DEL_MESSAGE, new ResBase<Object>()));
	}

	/**
	 * 清除已读消息
	 */
	private void requestClearReadMessage() {
		String PATH = "http://203.0.113.10:90/USR/Index.aspx"
				+ "?method=del_all_mymessage&userid="
				+ new SettingPreferences().getUserId();
		RequstClient.get(PATH, new HttpResponseHandler(null, handler,
				CLEAR_MESSAGE, new ResBase<Object>()));
	}

	/**
	 * 移除本地已读消息并更新ui
	 */
	private void updateReadMessage() {
		// Pruning is posted to the handler's thread and then signals UPDATE_MESSAGE, so the
		// adapter refresh happens as a separate message.
		handler.post(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < listData.size(); i++) {
					MyMessageInfo item = listData.get(i);
					// Only items with Status "1" are kept, and i-- re-checks the same index after
					// a removal. For example, with statuses [0, 0, 1] both leading items are
					// removed and the "1" stays.
					if (!item.Status.equals("1")) {
						listData.remove(i);
						i--;
					}
				}
				handler.sendEmptyMessage(UPDATE_MESSAGE);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.message_clear_layout:// 清除已读消息
			// Hidden at once on tap, before the server answers.
			clearView.setVisibility(View.GONE);
			requestClearReadMessage();
			break;
		case R.id.button_set:
			// Offline retry repeats the initial list fetch.
			getMyMessageListRequest(MESSAGE_LIST, this);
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
