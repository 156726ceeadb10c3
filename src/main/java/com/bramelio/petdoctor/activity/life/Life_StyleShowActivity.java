/*
 * Shows a paged list of styling pictures under two tabs chosen by ishot, with pull-to-refresh and
 * load-more. Every page request goes through getStyleShowListRequest, which sends the current
 * ishot and pageIndex and tags the reply with LOAD_DATA, REFRESH or LOAD_MORE. The shared
 * ResultHandler then replaces or extends listData, advances pageIndex, and uses the reply's count
 * as the last page number to decide whether load-more stays on. Tab switches, the retry button and
 * pull-to-refresh all restart from page 1, and the handler switches between the list, an
 * empty-data view and a no-network view.
 */
package com.bramelio.petdoctor.activity.life;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.Style_ShowAdapter;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.PictureShowListInfo;
import com.bramelio.petdoctor.http.mode.ResPictureItem;
import com.bramelio.petdoctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 形象管理列表
 */
public class Life_StyleShowActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private RadioButton allcheck, onecheck;
	private XListView mListView;
	private Button button_set;
	private RadioGroup radiogroup;
	private List<PictureShowListInfo> listData;
	private Style_ShowAdapter adapter;
	private RelativeLayout no_wifi;
	private LinearLayout no_data;
	/**
	 * These codes travel as arg1 of the handler messages; the read-count request uses 4, which
	 * lies outside them.
	 */
	private static final int LOAD_DATA = 0;
	private static final int REFRESH = 1;
	private static final int LOAD_MORE = 2;
	/**
	 * Next page to request; it starts at 1, goes up by one after every successful page reply, and
	 * is reset to 1 by a refresh or a tab switch.
	 */
	private int pageIndex = 1;
	/**
	 * Last page number as reported by the reply's count, or 0 when count is absent.
	 */
	private int maxPage = 1;
	/**
	 * Sent as the ishot query value: 1 for the hot tab, 0 for the other.
	 */
	private int ishot = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_style_show_layout);

		initView();

		// 拉去网络加载数据
		getStyleShowListRequest(this, LOAD_DATA);

	}

	private void initView() {

		setHeadBack(this);
		mListView = (XListView) findViewById(R.id.style_show_listview);

		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		allcheck = (RadioButton) findViewById(R.id.style_hot_check);
		onecheck = (RadioButton) findViewById(R.id.style_new_check);
		
		no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
		button_set = (Button) findViewById(R.id.button_set);
		button_set.setOnClickListener(this);
		no_data = (LinearLayout) findViewById(R.id.include_no_data);
		findViewById(R.id.textView_data2).setVisibility(View.GONE);

		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		// The footer stays hidden until a reply shows that more pages exist.
		mListView.setFooterViewVisiable(false);
		mListView.setPullLoadEnable(true);

		listData = new ArrayList<PictureShowListInfo>();
		adapter = new Style_ShowAdapter(this, listData, mScreenWidth);
		mListView.setAdapter(adapter);
		
		// The tab is checked before the listener is attached, so this triggers no request;
		// onCreate loads the first page instead.
		allcheck.setChecked(true);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.style_hot_check) {
					allcheck.setBackgroundResource(R.drawable.select_petall);
					allcheck.setTextColor(Color.parseColor("#ffffff"));
					onecheck.setBackgroundResource(R.drawable.select_no_petone);
					onecheck.setTextColor(Color.parseColor("#318894"));
					ishot = 1;
					InitData(Life_StyleShowActivity.this);
				} else {
					allcheck.setBackgroundResource(R.drawable.select_no_petall);
					allcheck.setTextColor(Color.parseColor("#318894"));
					onecheck.setBackgroundResource(R.drawable.select_petone);
					onecheck.setTextColor(Color.parseColor("#ffffff"));
					ishot = 0;
					InitData(Life_StyleShowActivity.this);
				}
			}
		});
	}

	/**
	 * Starts the current tab over from page 1 with REFRESH, so the reply replaces the old rows
	 * instead of adding to them.
	 */
	private void InitData(Context context) {
		// 切换初始化数据
		pageIndex = 1;
		getStyleShowListRequest(context, REFRESH);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_set:
			//对接收失败重新连接
			InitData(null);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getStyleShowListRequest(null, REFRESH);
	}

	@Override
	public void onLoadMore() {
		// Guarded by maxPage: with a count of 3, the third page's reply leaves pageIndex at 4, so
		// no further request is sent; with no count, maxPage is 0 and the guard blocks every
		// request.
		if (pageIndex <= maxPage) {
			getStyleShowListRequest(null, LOAD_MORE);
		}
	}

	private void getStyleShowListRequest(Context context, int flag) {
		String url = "http://203.0.113.10:90/PET/Index.aspx?method=get_modeling_list&ishot=" + ishot
				+ "&PageIndex=" + pageIndex;
		RequstClient.get(url, new HttpResponseHandler(context, handler, flag,new ResPictureItem()));
	}

	/**
	 * 阅读次数接口
	 * @param modeling
	 */
	
	public void getNUmAddRequest(String modeling) {
		String url = "http://203.0.113.10:90/PET/Index.aspx?method=update_modeling_readnum&modeling=" + modeling;
		// The reply carries arg1 4, so it skips the handler's page branch and matches none of the
		// timeout branches.
		RequstClient.get(url, new HttpResponseHandler(null,handler, 4, new ResPictureItem()));
	}

	private ResultHandler handler = new ResultHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only page replies, with arg1 from 0 to 2, are cast to ResPictureItem here.
			if (ResultHandler.RESPONSE_SUCCESS == msg.what && msg.arg1 < 3) {
				ResPictureItem result = (ResPictureItem) msg.obj;

				switch (msg.arg1) {
				case LOAD_DATA:
					listData.addAll(result.data.items);
					adapter.getNotifyDataSetChanged(listData);
					break;
				case REFRESH:
					listData.clear();
					listData.addAll(result.data.items);
					adapter.getNotifyDataSetChanged(listData);
					mListView.requestFocusFromTouch();
					break;
				case LOAD_MORE:
					listData.addAll(result.data.items);
					adapter.getNotifyDataSetChanged(listData);
					break;
				
				default:
					break;
				}
				// count is the total number of pages, sent as a string. It is compared with
				// pageIndex before the increment below, so pageIndex still holds the page just
				// loaded. With count 3, page 1 gives 3 ≠ 1 and page 2 gives 3 ≠ 2, so load-more
				// stays on; page 3 gives 3 = 3 and turns it off. A count of 0 also turns it off.
				if(result.data.count != null){
					int counts = Integer.parseInt(result.data.count);
					if (counts != 0 && counts != pageIndex) {
						mListView.setPullLoadEnable(true);
						mListView.setFooterViewVisiable(true);
					} else {
						mListView.setPullLoadEnable(false);
						mListView.setFooterViewVisiable(false);
					}

					maxPage = counts;
				}else{
					 mListView.setFooterViewVisiable(false);
					 maxPage = 0;
				}
				
				// pageIndex advances only after a successful reply, so a load-more that timed out
				// is retried with the same page.
				pageIndex++;
				mListView.stopRefresh();
				mListView.stopLoadMore();
				// An empty list after a reply shows the no-data view; otherwise the list is shown
				// and both placeholder views are hidden.
				if(listData.size() < 1){
					no_data.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					no_wifi.setVisibility(View.GONE);
				}else{
					mListView.setVisibility(View.VISIBLE);
					no_wifi.setVisibility(View.GONE);
					no_data.setVisibility(View.GONE);
				}
			}else if(ResultHandler.RESPONSE_TIME_OUT == msg.what && msg.arg1 == LOAD_DATA){
				 mListView.setVisibility(View.GONE);
				 no_wifi.setVisibility(View.VISIBLE);
				 no_data.setVisibility(View.GONE);
			}else if(ResultHandler.RESPONSE_TIME_OUT == msg.what && msg.arg1 == REFRESH){
				mListView.stopRefresh();
				
			}else if(ResultHandler.RESPONSE_TIME_OUT == msg.what && msg.arg1 == LOAD_MORE){
				mListView.stopLoadMore();
			}
		}
	};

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

	/**
	 * 把Activity加入到application管理中
	 */
	@Override
	protected void addActivity() {
		AppApplication.getInstance().addActivity(this);
	}

}
