/*
 * Shows the user's saved items in a paged pull-to-refresh list, with three tabs that pick the
 * collection kind through flag (4, 5 or 6). Each request goes through getMysaveListRequest, which
 * builds the URL from the stored user id, the tab flag and the current pageIndex. The async task
 * reports back to handler, which reads the load mode from arg1 to either replace or append
 * listData. The handler then updates maxPage and the footer, advances pageIndex and switches
 * between the list, the empty view and the no-network view. Returning from any screen started here
 * reloads page 1, and a long press removes an item locally while a delete request is sent.
 */
package com.bramelio.petdoctor.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.My_SaveAdapter2;
import com.bramelio.petdoctor.activity.circle.PetClassActivity;
import com.bramelio.petdoctor.activity.circle.PetClassDetailActivity;
import com.bramelio.petdoctor.activity.life.GroupShopDetailsActivity;
import com.bramelio.petdoctor.activity.life.Life_StyleShowActivity;
import com.bramelio.petdoctor.activity.life.PetSpaListActivity;
import com.bramelio.petdoctor.activity.life.StyleShowDetailActivity;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.PetClassSave;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.http.mode.ResPetClassSave;
import com.bramelio.petdoctor.util.TimeUtil;
import com.bramelio.petdoctor.view.DelDialog;
import com.bramelio.petdoctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 我的收藏
 */
public class MySaveActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	/** 默认首次加载更新 */
	private static final int LOAD_DATA = 0;
	/** 下拉刷新数据 */
	private static final int REFRESH = 1;
	/** 上拉加载更多 */
	private static final int LOAD_MORE = 2;
	/**
	 * Every screen started from this activity uses this code, so onActivityResult reloads page 1
	 * on return whatever the resultCode.
	 */
	private static final int RequestCODE = 1;
	/** 已经失效的提示 */
	private static final String TOAST_DESTROY = "此内容已失效,不能进行查看。";
	private My_SaveAdapter2 adapt;
	/** 当前的页号 */
	private int pageIndex = 1;
	/** 最大页数 */
	private int maxPage = 1;
	/**
	 * Sent as the "flag" query parameter and given to the adapter; it also decides where a tapped
	 * item leads.
	 */
	private int flag = 6;// 4:课堂收藏列表 //5:特惠收藏列表 //6:造型收藏列表
	/**
	 * Holds the Status string of the most recently tapped item.
	 */
	private String status = "";
	private Button button_set;
	private XListView mListView;
	private TextView tv_data = null;
	/**
	 * Inserted into the empty-state message, so it must change together with flag.
	 */
	private String dataString = "造型";
	private TextView tv_data2 = null;
	private LinearLayout linear = null;
	private RelativeLayout no_wifi = null;
	// 标题栏
	private TextView save_dotext, tv_save_classroom, save_thtext;
	/**
	 * Passed to CacheRequestTask with each list request; tab switches and pull-to-refresh reset it
	 * to false.
	 */
	private boolean readCache = false;

	/**
	 * Shared by the adapter and both click listeners; list position p maps to index p - 1 because
	 * the XListView header occupies position 0.
	 */
	private List<PetClassSave> listData = new ArrayList<PetClassSave>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysave_layout);

		// initView must run before getList, which uses mListView; the first request uses LOAD_DATA
		// so that a timeout shows the no-network view.
		initView();
		getList();
		getMysaveListRequest(flag, LOAD_DATA, null);
	}

	private void initView() {

		// 头部标题栏
		setHeadBack(this);
		setHeadTitle("我的收藏");

		// 我的收藏-内容
		mListView = (XListView) findViewById(R.id.save_listview);
		// Pull-to-load is enabled, but the footer stays hidden until the handler learns the page
		// count.
		mListView.setPullLoadEnable(true);
		mListView.setFooterViewVisiable(false);
		mListView.setXListViewListener(this);

		// 标题栏
		tv_save_classroom = (TextView) findViewById(R.id.tv_save_classroom);
		save_thtext = (TextView) findViewById(R.id.save_thtext);
		save_dotext = (TextView) findViewById(R.id.save_dotext);
		findViewById(R.id.save_doctor).setOnClickListener(this);
		findViewById(R.id.save_things).setOnClickListener(this);
		findViewById(R.id.save_classroom).setOnClickListener(this);

		// 空的页面的提示
	    linear = (LinearLayout) findViewById(R.id.include_no_data);
	    no_wifi = (RelativeLayout)findViewById(R.id.include_no_wifi);
		button_set = (Button) findViewById(R.id.button_set);
		button_set.setOnClickListener(this);
		ImageView imageView = (ImageView) findViewById(R.id.imageView_nodata);
		imageView.setImageResource(R.drawable.no_collect);
		imageView.setOnClickListener(this);
		tv_data = (TextView) findViewById(R.id.textView_data);
		tv_data2 = (TextView) findViewById(R.id.textView_data2);
	}

	private void getList() {
		adapt = new My_SaveAdapter2(this, listData, flag);
		mListView.setAdapter(adapt);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 跳过列表头部
				if (position > 0) {

					Intent intent = new Intent();
					// Subtracts one to skip the header row.
					status = listData.get(position - 1).Status;
					// For kinds 5 and 6, only Status "1" opens a detail screen; kind 4 opens
					// unless Status is "3". Everything else shows the expired toast, e.g. flag 6
					// with Status "2" toasts, while flag 4 with Status "2" opens
					// PetClassDetailActivity.
					if (status.equals("1") && flag != 4) {
						if (flag == 5) {
							intent.setClass(MySaveActivity.this, GroupShopDetailsActivity.class);
							intent.putExtra("data", listData.get(position - 1).DataID);
							startActivityForResult(intent, RequestCODE);
						} else if (flag == 6) {
							intent.setClass(MySaveActivity.this, StyleShowDetailActivity.class);
							intent.putExtra("id", listData.get(position - 1).DataID);
							startActivityForResult(intent, RequestCODE);
						}
					} else {
						// 如果已经失效,吐司提示
						if (flag == 4 && !status.equals("3")) {
							intent.setClass(MySaveActivity.this, PetClassDetailActivity.class);
							intent.putExtra("id", listData.get(position - 1).DataID);
							startActivityForResult(intent, RequestCODE);
						} else {
							TimeUtil.clickRate(TOAST_DESTROY);
						}
					}
				}

			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// Rejects the header at position 0 and any position past the data, such as the
				// footer.
				if (position < 1 || position > listData.size()) {
					return false;
				}
				final DelDialog delDialog = DelDialog.createDialog(MySaveActivity.this);
				delDialog.show();
				delDialog.setDelText("取消收藏");
				delDialog.setOnDelClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The row is removed locally right away, without waiting for the delete
						// request to answer.
						int pos = position - 1;
						delCollectionRequest(listData.get(pos).ID);
						listData.remove(pos);
						adapt.notifyDataSetChanged();
						delDialog.dismiss();
					}
				});
				return true;
			}
		});
	}


	@Override
	public void onRefresh() {
		// Resetting to page 1 lets the REFRESH branch in handler replace the list instead of
		// appending to it.
		readCache = false;
		pageIndex = 1;
		getMysaveListRequest(flag, REFRESH, null);
	}

	@Override
	public void onLoadMore() {
		// Example: after page 1 of 3 loads, pageIndex is 2 and maxPage is 3, so a request is made;
		// after page 3, pageIndex is 4 and nothing is requested. A null count sets maxPage to 0,
		// which stops further loading.
		if (pageIndex <= maxPage) {
			getMysaveListRequest(flag, LOAD_MORE, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_things:
			// 切换标签背景
			tv_save_classroom.setBackground(getResources().getDrawable(R.drawable.radio_white));
			save_thtext.setBackground(getResources().getDrawable(R.drawable.radio_orange));
			save_dotext.setBackground(getResources().getDrawable(R.drawable.radio_white));
			// flag is set before setClear so the adapter gets the new kind, then setInitiPage
			// fetches page 1 of it.
			flag = 6;
			setClear();
			dataString = "造型";
			setInitiPage();
			break;

		case R.id.save_classroom:

			// 切换标签背景
			tv_save_classroom.setBackground(getResources().getDrawable(R.drawable.radio_orange));
			save_thtext.setBackground(getResources().getDrawable(R.drawable.radio_white));
			save_dotext.setBackground(getResources().getDrawable(R.drawable.radio_white));
			flag = 4;
			setClear();
			dataString = "课堂";
			setInitiPage();
			break;

		case R.id.save_doctor:
			// 切换标签背景
			tv_save_classroom.setBackground(getResources().getDrawable(R.drawable.radio_white));
			save_thtext.setBackground(getResources().getDrawable(R.drawable.radio_white));
			save_dotext.setBackground(getResources().getDrawable(R.drawable.radio_orange));
			flag = 5;
			setClear();
			dataString = "特惠";
			setInitiPage();
			break;
		// Opens the browsing screen for the current kind; the default case starts the intent
		// without a target class.
		case R.id.imageView_nodata: // 点击空白处的按钮，跳转到相应的页面。
			Intent intent = new Intent();
			switch (flag) {
			case 4:
				intent.setClass(this, PetClassActivity.class);
				break;
			case 5:
				intent.setClass(this, PetSpaListActivity.class);
				break;
			case 6:
				intent.setClass(this, Life_StyleShowActivity.class);
				break;
			default:
				break;
			}
			startActivityForResult(intent, RequestCODE);
			break;
		// Retry button on the no-network view; it reloads page 1.
		case R.id.button_set:
			setInitiPage();
			break;
		default:
			break;
		}

	}

	/**
	 * Empties the list and hands the adapter the new flag, so the previous tab's rows vanish
	 * before the new response arrives.
	 */
	private void setClear() {
		listData.clear();
		adapt.setNotifyDataSetChanged(listData, flag);
	}

	/**
	 * 设置初始的页码
	 */
	private void setInitiPage() {

		pageIndex = 1;
		readCache = false;
		getMysaveListRequest(flag, REFRESH, null);

	}


	/**
	 * 设置提示语
	 */
	private void setTextViewContent() {
		tv_data.setText("您还没有收藏" + dataString + "哦！");
		tv_data2.setText("赶快去收藏吧！");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RequestCODE) {
			pageIndex = 1;
			getMysaveListRequest(flag, REFRESH, null);
		}
	}

	private ResultHandler handler = new ResultHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.arg1 carries the load mode passed to startAsyncTask, which picks between replace
			// and append below.
			if (msg.what == ResultHandler.RESPONSE_SUCCESS) {

				ResPetClassSave result = (ResPetClassSave) msg.obj;
				switch (msg.arg1) {
				case LOAD_DATA:// 第一次加载更新
					listData.clear();
					listData.addAll(result.data.items);
					break;
				case REFRESH:// 下拉刷新更新数据
					listData.clear();
					listData.addAll(result.data.items);
					mListView.stopRefresh();
					break;
				case LOAD_MORE:// 上拉加载更多
					listData.addAll(result.data.items);
					mListView.stopLoadMore();
					break;
				}

				if (result.data.count != null) {
					// count is the total page count, compared with pageIndex before it is
					// incremented. Example: count "3" while page 3 was just loaded hides the
					// footer and disables pull-to-load.
					int counts = Integer.parseInt(result.data.count);
					if (counts == 0 || counts == pageIndex) { // 总页数为0或已是最后一页时，隐藏底部
						mListView.setPullLoadEnable(false);
						mListView.setFooterViewVisiable(false);
					} else {
						mListView.setPullLoadEnable(true);
						mListView.setFooterViewVisiable(true);
					}
					maxPage = counts;

				} else { // 总页数为空时，将maxPage置零，并且隐藏底部。
					mListView.setFooterViewVisiable(false);
					maxPage = 0;
				}

				// 页码后移
				pageIndex++;
				// 刷新收藏列表

				adapt.setNotifyDataSetChanged(listData, flag);
				// 当没有获取到数据时，显示空白的页面
				if (listData.size() <= 0) {
					linear.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					setTextViewContent();
				} else {
					linear.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				}
				// Any success clears a no-network view left by an earlier failed first load.
				no_wifi.setVisibility(View.GONE);
		
			} else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == LOAD_DATA) {// 首次加载失败，显示无网络页面
				mListView.setVisibility(View.GONE);
				linear.setVisibility(View.GONE);
				no_wifi.setVisibility(View.VISIBLE);
			} else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == REFRESH) {
				// 刷新失败时将刷新栏隐藏
				mListView.stopRefresh();
			} else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == LOAD_MORE) {
				// 加载更多失败时将底部复原
				mListView.stopLoadMore();
			}
		}
	};

	/**
	 * 我的收藏列表请求（status = 4: 课堂收藏列表, status = 5: 特惠收藏列表, status = 6: 造型收藏列表）
	 *
	 * @param status 收藏类型
	 * @param flag 加载方式
	 * @param context
	 */
	private void getMysaveListRequest(int status, int flag, Context context) {

		// The parameter status is the collection kind and flag is the load mode, both shadowing
		// the fields of the same names. The URL uses the current pageIndex, so callers set it
		// first.
		String userId = new SettingPreferences().getUserId();
		String url = "http://203.0.113.10:90/USR/Index.aspx?method=get_mycollection&userid=" + userId + "&flag=" + status
				+ "&PageIndex=" + pageIndex;

		// Every call shown passes a null context.
		new CacheRequestTask(context, handler, url).startAsyncTask(flag, readCache, new ResPetClassSave());
	}

	/**
	 * 删除收藏
	 * @param collectionID
	 */
	private void delCollectionRequest(String collectionID) {
		String url = "http://203.0.113.10:90/USR/Index.aspx?method=del_collection&collectionID=" + collectionID;
		// The response goes to a fresh ResultHandler not tied to this screen, so its result never
		// reaches the list, which was already changed.
		RequstClient.get(url, new HttpResponseHandler(null, new ResultHandler(), 4, new ResBase<>()));
	}
	@Override
	protected void onResume() {
		// Reports the page to the statistics SDK before the normal resume.
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Closes the statistics page session begun in onResume.
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void addActivity() {
		// Registers this activity in the application's activity list.
		AppApplication.getInstance().addActivity(this);
	}
}
