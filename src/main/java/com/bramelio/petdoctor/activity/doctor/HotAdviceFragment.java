/*
 * Fragment showing a paged list of recommended consultations fetched with RequstClient.get, using
 * the same page bookkeeping as the hospital list. A request code sent with each call comes back in
 * msg.arg1 and decides whether rows are appended or replaced. Loading starts as soon as the view
 * is created, and tapping a row opens MyAdviceOneActivity with the row's ID and type "hot".
 */
package com.bramelio.petdoctor.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.HotadviceAdapter;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.HotTaskListInfo;
import com.bramelio.petdoctor.http.mode.ResHotTaskItem;
import com.bramelio.petdoctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门咨询页
 */
public class HotAdviceFragment extends Fragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener{
	
	private XListView mListView;
	
	private List<HotTaskListInfo> listData;
	
	private HotadviceAdapter adapter;
	
	private LinearLayout no_data;
	
	private View parentView;
	
	private static final int LOAD_DATA = 0;
	private static final int REFRESH = 1;
	private static final int LOAD_MORE = 2;
	
	private int pageIndex = 1;
	private int maxPage = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.hot_advince, container, false);
		// init runs on each view creation, so a recreated view gets a fresh listData and reloads
		// page 1.
		init();
		return parentView;
	}
	
	private void init(){
		no_data = (LinearLayout) parentView.findViewById(R.id.include_no_data);
		// The shared no-data layout is reused with its second hint line hidden and its own text
		// and image.
		parentView.findViewById(R.id.textView_data2).setVisibility(View.GONE);
		((TextView)parentView.findViewById(R.id.textView_data)).setText("还没有热门咨询信息");
		((ImageView)parentView.findViewById(R.id.imageView_nodata)).setImageResource(R.drawable.no_advice);
		mListView = (XListView) parentView.findViewById(R.id.hot_listview);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setFooterViewVisiable(false);
		
		listData = new ArrayList<HotTaskListInfo>();
		adapter = new HotadviceAdapter(getActivity(), listData);
		mListView.setAdapter(adapter);
		pageIndex = 1;
		getHotTaskListRequest(LOAD_DATA);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is ignored; a tapped row maps to listData index position - 1.
		if (position > 0) {
			Intent intent = new Intent(getActivity(), MyAdviceOneActivity.class);
			intent.putExtra("id", listData.get(position - 1).ID);
			intent.putExtra("type", "hot");
			startActivity(intent);
		}
	}
	
	private ResultHandler handler = new ResultHandler(getActivity()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == ResultHandler.RESPONSE_SUCCESS) { // 返回数据成功
				
				ResHotTaskItem result = (ResHotTaskItem)msg.obj;
				
				// Refresh and load-more spinners are stopped inside their own cases here;
				// LOAD_DATA has none to stop.
				switch (msg.arg1) {
				case LOAD_DATA:
					listData.addAll(result.data.items);
					break;
				case REFRESH:
					listData.clear();
					listData.addAll(result.data.items);
					mListView.stopRefresh();
					break;
				case LOAD_MORE:
					listData.addAll(result.data.items);
					mListView.stopLoadMore();
					break;
				}
				
				// count is read as the page total: with count 2, the page-2 response arrives while
				// pageIndex is 2, load-more is disabled, and pageIndex then becomes 3, so
				// onLoadMore stops too.
				if (result.data.count != null) {
					int counts = Integer.parseInt(result.data.count);
					if (counts == 0 || counts == pageIndex) {
						mListView.setPullLoadEnable(false);
						mListView.setFooterViewVisiable(false);
					} else {
						mListView.setPullLoadEnable(true);
						mListView.setFooterViewVisiable(true);
					}
					maxPage = counts;
				} else {
					mListView.setFooterViewVisiable(false);
					maxPage = 0;
				}
				
				pageIndex ++;
				adapter.notifyDataSetChanged();
				if (listData.size() < 1) {
					no_data.setVisibility(View.VISIBLE);
				} else {
					no_data.setVisibility(View.GONE);
				}
			}  else if(msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == REFRESH){ // 刷新失败
	    		mListView.stopRefresh();
	    	}  else if(msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == LOAD_MORE){ // 加载更多失败
	    		mListView.stopLoadMore();
        	}
		}
	};
	@Override
	public void onRefresh() {
		pageIndex = 1;
		getHotTaskListRequest(REFRESH);
	}

	@Override
	public void onLoadMore() {
		// maxPage is 0 before any count arrives, so pulls before the first successful response do
		// nothing (1 <= 0 is false).
		if (pageIndex <= maxPage) {
			getHotTaskListRequest(LOAD_MORE);
		}
	}
	
	private void getHotTaskListRequest(int code) {

		// 热门咨询列表URL
		String url = "http://203.0.113.1:90/USR/Index.aspx?method=get_recommend_consultations&PageIndex=" + pageIndex;
		// The URL carries only the page number; the response is parsed into ResHotTaskItem, and
		// code is what the handler later reads from msg.arg1.
		RequstClient.get(url, new HttpResponseHandler(null, handler, code, new ResHotTaskItem()));
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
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
		
	}
	
}
