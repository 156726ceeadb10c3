/*
 * Shows a paged list of pet classes with pull-to-refresh, load more and an offline view.
 * getPetClassRequest sends the current pageIndex through CacheRequestTask with a flag, and handler
 * gets the reply with that flag in msg.arg1. Opening an item also sends a read-count update
 * through RequstClient to the same handler under flag 4, which the arg1 < 3 test keeps out of the
 * list logic. listData is shared with the adapter, so each change in handler is followed by
 * notifyDataSetChanged.
 */
package com.bramelio.petdoctor.activity.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.PetClassListAdapter;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.RecommentsListInfo;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.http.mode.ResCircleList;
import com.bramelio.petdoctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class PetClassActivity extends BaseActivity implements
        XListView.IXListViewListener, View.OnClickListener {

	private static final int LOAD_DATA = 0;
	private static final int REFRESH = 1;
	private static final int LOAD_MORE = 2;

	/**
	 * Next page to request. It is incremented after each successful reply and reset to 1 by
	 * refresh or retry.
	 */
	int pageIndex = 1;
	/**
	 * Last page count from the server. It is 0 when none is sent, which stops load more.
	 */
	int maxPage = 1;
	boolean readCache = true;

	XListView mListView;
	List<RecommentsListInfo> listData;
	PetClassListAdapter adapter;
	RelativeLayout no_wifi;
	private Button button_set;

	ResultHandler handler = new ResultHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 96: request succeeded, what 99: request failed
			if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 < 3) {
				// The three list flags are all below 3; the read-count reply uses flag 4 and never
				// enters this branch.
				ResCircleList result = (ResCircleList) msg.obj;
				switch (msg.arg1) {
				// Refresh clears first so page 1 replaces the old rows.
				case REFRESH:
					listData.clear();
					if (result.data.items != null) {
						listData.addAll(result.data.items);
					}
					mListView.stopRefresh();
					break;
				case LOAD_DATA:
					if (result.data.items != null) {
						listData.addAll(result.data.items);
					}
					break;
				case LOAD_MORE:
					if (result.data.items != null) {
						listData.addAll(result.data.items);
					}
					break;
				}

				if (result.data.count != null) {
					int counts = Integer.parseInt(result.data.count);
					// Compared before pageIndex is incremented. With count 2, the reply for page 1
					// keeps loading enabled and the reply for page 2 disables it; parseInt throws
					// on a non-numeric count.
					if (!(counts == 0 || counts == pageIndex)) {
						mListView.setPullLoadEnable(true);
						mListView.setFooterViewVisiable(true);
					} else {
						mListView.setPullLoadEnable(false);
						mListView.setFooterViewVisiable(false);
					}
					maxPage = counts;
				} else {
					mListView.setFooterViewVisiable(false);
					maxPage = 0;
				}
				pageIndex++;
				adapter.notifyDataSetChanged();
				mListView.stopLoadMore();
				no_wifi.setVisibility(View.GONE);
				// There is no empty-data view on this screen, so the list is shown even when it
				// holds no rows.
				mListView.setVisibility(View.VISIBLE);
			} else if (msg.what == ResultHandler.RESPONSE_TIME_OUT
					&& msg.arg1 == 0) {
				// Only a failed initial load (flag 0) swaps the list for the offline view. A
				// failed refresh or load more just stops its indicator.
				no_wifi.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else if (msg.what == ResultHandler.RESPONSE_TIME_OUT
					&& msg.arg1 == 1) {
				mListView.stopRefresh();
			} else if (msg.what == ResultHandler.RESPONSE_TIME_OUT
					&& msg.arg1 == 2) {
				mListView.stopLoadMore();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pet_class);
		initView();
		getPetClassRequest(this, LOAD_DATA);
	}

	private void initView() {
		this.setHeadBack(this);
		this.setHeadTitle("宠 · 课堂");
		mListView = (XListView) findViewById(R.id.pet_listview);
		mListView.setXListViewListener(this);
		mListView.setFooterViewVisiable(false);
		listData = new ArrayList<RecommentsListInfo>();
		// mScreenWidth is not declared here and comes from the base activity; the adapter receives
		// it with the shared list.
		adapter = new PetClassListAdapter(this, listData,mScreenWidth);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PetClassActivity.this,
						PetClassDetailActivity.class);
				// position 0 is the list header, which opens nothing
				if (position < 1) {
					return;
				}
				// position - 1 skips the header row. The row's ID goes into the id extra that
				// PetClassDetailActivity reads and into the read-count update.
				intent.putExtra("id", listData.get(position - 1).ID);
				// Nothing waits for this request. Its flag 4 reply reaches handler but matches
				// none of handler's branches, success or timeout.
				getNumRequest(listData.get(position - 1).ID);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			}
		});
		no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
		button_set = (Button) findViewById(R.id.button_set);
		button_set.setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		readCache = false;
		getPetClassRequest(null, REFRESH);
	}

	@Override
	public void onLoadMore() {
		// Load more is ignored once pageIndex has passed maxPage.
		if (pageIndex <= maxPage) {
			getPetClassRequest(null, LOAD_MORE);
		}
	}

	private void getPetClassRequest(Context context, int flag) {
		String url = "http://203.0.113.10:90/CRC/Index.aspx?method=get_petclass_list&pageindex="
				+ pageIndex;
		// The initial load passes the activity as context; refresh and load more pass null.
		new CacheRequestTask(context, handler, url).startAsyncTask(flag,
				readCache, new ResCircleList());
	}

	private void getNumRequest(String id) {
		// id is appended to the query as it is, without URL encoding.
		String urlString = "http://203.0.113.10:90/CRC/Index.aspx?method=update_petclass_readnum&petclass=" + id;
		RequstClient.get(urlString, new HttpResponseHandler(null, handler, 4,
				new ResBase<>()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_set:
			// Same reset and request as onRefresh, tagged REFRESH so the reply replaces the list.
			pageIndex = 1;
			readCache = false;
			getPetClassRequest(null, REFRESH);
			break;
		}
	}
	
	@Override
	protected void onResume() {  
		// Reports screen start and end to Baidu's mobile statistics service.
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
		// Adds this activity to the application-wide list kept by AppApplication.
		AppApplication.getInstance().addActivity(this);
	}

}
