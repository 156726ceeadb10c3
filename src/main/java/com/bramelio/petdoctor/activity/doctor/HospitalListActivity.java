/*
 * Shows a paged list of hospitals for the current city, filtered by area and sorted by one of two
 * orders, each page fetched through CacheRequestTask with the current filters, stored location and
 * page number. Initial load, filter changes, pull-to-refresh, the retry button and load-more all
 * go through getHospitalListRequest with a code that comes back in msg.arg1. The shared
 * ResultHandler uses that code to append to or replace listData. pageIndex and maxPage, updated in
 * the handler, decide whether more pages can be requested, and area names for the filter popup are
 * fetched on demand into the shared Constants.areaList.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.Constants;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.AreaListAdatper;
import com.bramelio.petdoctor.activity.adapter.HospitalListAdapter;
import com.bramelio.petdoctor.activity.adapter.RankAdapter;
import com.bramelio.petdoctor.db.DBPreferences;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.HttpUrl;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.HospitalListInfo;
import com.bramelio.petdoctor.http.mode.ResAreaList;
import com.bramelio.petdoctor.http.mode.ResHospitalList;
import com.bramelio.petdoctor.view.ChoosePupWindow;
import com.bramelio.petdoctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院列表
 */
public class HospitalListActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private XListView mListView;

	private HospitalListAdapter adapter;

	private List<HospitalListInfo> listData;

	/**
	 * Request codes echoed back in msg.arg1; GET_AREA_LIST (3) sits above LOAD_MORE, so the
	 * handler's first branch, which tests arg1 <= LOAD_MORE, only ever sees hospital list
	 * responses.
	 */
	private static final int LOAD_DATA = 0;
	private static final int REFRESH = 1;
	private static final int LOAD_MORE = 2;
	
	/**
	 * Next page to request, starting at 1; reset to 1 before any request that replaces the list
	 * and advanced by one after each successful hospital response. maxPage holds the last count
	 * the server returned, or 0 when none came back.
	 */
	private int pageIndex = 1;
	private int maxPage = 0;
	
	private ChoosePupWindow pup1 = null;
	private ChoosePupWindow pup2 = null;
	private TextView areaTx, rankTx;
	private Button button_set;
	
	/**
	 * An empty area means all areas; rank "1" and "2" are the two sort orders matching rankText
	 * positions 0 and 1.
	 */
	private String area = "";
	private String rank = "1";
	private final String[] rankText = {"离我最近", "评分最高"};
	
	/**
	 * Passed to CacheRequestTask as its cache flag; it starts true, pull-to-refresh or the retry
	 * button sets it false, and nothing in this class sets it back.
	 */
	private boolean readCache = true;
	
	private LinearLayout linear;
	
	private RelativeLayout no_wifi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_list_layout);
		
		initView();
		
		getHospitalListRequest(this, LOAD_DATA);
	}
	
	private void initView() {
		setHeadBack(this);
		setHeadTitle("附近医院");
		
		mListView = (XListView)findViewById(R.id.hospital_listview);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setFooterViewVisiable(false);
		
		listData = new ArrayList<HospitalListInfo>();
		adapter = new HospitalListAdapter(this, listData);
		mListView.setAdapter(adapter);
		
		areaTx = (TextView)findViewById(R.id.area_tx);
		rankTx = (TextView)findViewById(R.id.rank_tx);
		
		linear = (LinearLayout) findViewById(R.id.include_no_data);
		TextView hint = (TextView) findViewById(R.id.textView_data2);
		hint.setText("没有找到相关数据，先去看看其它区的医院。");
		
		no_wifi  = (RelativeLayout) findViewById(R.id.include_no_wifi);
		button_set = (Button) findViewById(R.id.button_set);
		button_set.setOnClickListener(this);
		
		areaTx.setOnClickListener(this);
		rankTx.setOnClickListener(this);
		
		AreaListAdatper adapter1 = new AreaListAdatper(this);
		pup1 = new ChoosePupWindow(this, adapter1);
		pup1.setOnItemChooseListener(new ChoosePupWindow.OnItemChooseListener() {
			@Override
			public void onItemChoose(int pos) {
				// Position 0 is the all-areas row, so area rows are shifted by one: choosing pos 3
				// reads Constants.areaList.get(2).
				if (pos == 0) {
					area = "";
					areaTx.setText("全部区域");
				} else {
					area = Constants.areaList.get(pos - 1).ID;
					areaTx.setText(Constants.areaList.get(pos - 1).AreaName);
				}
				
				// A new filter restarts at page 1, and the REFRESH code makes the handler clear
				// listData instead of appending to it.
				pageIndex = 1;
				getHospitalListRequest(HospitalListActivity.this, REFRESH);
			}
		});
		
		RankAdapter adapter2 = new RankAdapter(this);
		pup2 = new ChoosePupWindow(this, adapter2);
		pup2.setOnItemChooseListener(new ChoosePupWindow.OnItemChooseListener() {
			@Override
			public void onItemChoose(int pos) {
				rankTx.setText(rankText[pos]);
				if (pos == 0) {
					rank = "1";
				} else {
					rank = "2";
				}
				
				pageIndex = 1;
				getHospitalListRequest(HospitalListActivity.this, REFRESH);
			}
		});
		
		pup1.setOnDismissListener(new PopupWindow.OnDismissListener()   
	    {  
	        @Override
	        public void onDismiss()   
	        {  
	            // setCompoundDrawables draws with the drawable's own bounds, so they are set to
	            // its minimum size first; closing either popup turns its arrow back down.
	            Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);  
	            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	            areaTx.setCompoundDrawables(null, null, drawable, null);
	        }  
	    });
		
		pup2.setOnDismissListener(new PopupWindow.OnDismissListener()   
	    {  
	        @Override
	        public void onDismiss()   
	        {  
	            Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);  
	            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
	            rankTx.setCompoundDrawables(null, null,drawable, null);
	        }  
	    });
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is ignored; a tapped row maps to listData index position - 1.
		if (position > 0) {
			Intent intent = new Intent(this, HospitalDetailsActivity.class);
			intent.putExtra("id", listData.get(position - 1).ID);
			startActivity(intent);
		}
	}
	
	private ResultHandler handler = new ResultHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.arg1 <= LOAD_MORE && msg.what == ResultHandler.RESPONSE_SUCCESS) { // 返回数据成功
				
				final ResHospitalList result = (ResHospitalList)msg.obj;
				
				switch (msg.arg1) {
				case LOAD_DATA:
					// LOAD_DATA and LOAD_MORE append while REFRESH replaces; a null items array
					// leaves the list as it was, or empty in the REFRESH case.
					if (result.data.items != null) {
						listData.addAll(result.data.items);
					}
					break;
				case REFRESH:
					listData.clear();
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
				
				// count is treated as the number of pages: with count 3, the page-3 response
				// arrives while pageIndex is still 3, so load-more is switched off, and after the
				// increment below pageIndex is 4, so onLoadMore refuses as well. A count of 0 also
				// switches it off.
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
				mListView.stopRefresh();
				mListView.stopLoadMore();
				// An empty result shows the no-data panel in place of the list; any successful
				// response hides the no-network panel.
				if (listData.size() <= 0) {
					linear.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					no_wifi.setVisibility(View.GONE);  			
				} else {
					linear.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					no_wifi.setVisibility(View.GONE);  
				}
			} else if(msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == LOAD_DATA){ // 请求失败
	    		linear.setVisibility(View.GONE);
	  			mListView.setVisibility(View.GONE);
	  			no_wifi.setVisibility(View.VISIBLE);  
	    	} else if(msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == REFRESH){
	    		mListView.stopRefresh();
	    	} else if(msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == LOAD_MORE){
	    		mListView.stopLoadMore();
        	} else if (msg.arg1 ==  GET_AREA_LIST && msg.what == ResultHandler.RESPONSE_SUCCESS) {
				
				// The response replaces the shared Constants.areaList, and a fresh AreaListAdatper
				// is handed to the area popup so it shows the new rows.
				final ResAreaList res = (ResAreaList)msg.obj;
				Constants.areaList.clear();
				if (res.data.items != null) {
					Constants.areaList.addAll(res.data.items);
				}
				AreaListAdatper adapter = new AreaListAdatper(HospitalListActivity.this);
				pup1.setListAdapter(adapter);
			}
		}
	};
	
	@Override
	public void onRefresh() {
		readCache = false;
		pageIndex = 1;
		getHospitalListRequest(null, REFRESH);
	}

	@Override
	public void onLoadMore() {
		// With count 3 and pages 1 and 2 loaded, pageIndex is 3 and page 3 is requested; once it
		// arrives pageIndex becomes 4 and further pulls do nothing.
		if (pageIndex <= maxPage) {
			getHospitalListRequest(null, LOAD_MORE);
		}
	}
	
	/**
	 * Builds the query from city, area, sort, stored longitude and latitude, and pageIndex, so
	 * callers set pageIndex first. The context is this for the first load and filter changes, and
	 * null for refresh, load-more and retry; code returns as msg.arg1.
	 */
	private void getHospitalListRequest(Context context, int code) {

		DBPreferences dbs = new DBPreferences();
		// 医院列表URL
		String url = HttpUrl.Hospital_List_Url + "&City=" + Constants.CITY_ID + "&Area=" + area + "&Sort=" + rank + "&Longitude=" + dbs.getLongitude() + "&Latitude=" + dbs.getLatitude() + "&PageIndex=" +pageIndex;
		new CacheRequestTask(context, handler, url)
		.startAsyncTask(code, readCache, new ResHospitalList());
	}

	@Override
	public void onClick(View v) {
		//分割线
		View typeView = findViewById(R.id.divide_line);
		switch (v.getId()) {
		case R.id.area_tx:
			// Asks for areas only if none are cached; the popup shows whatever its adapter holds
			// until the response swaps in a new adapter.
			getAreaList();
			pup1.showAsDropDown(typeView, 0, 0);
			pup1.update();
			Drawable drawable= getResources().getDrawable(R.drawable.arrow_up);  
	        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
	        areaTx.setCompoundDrawables(null, null, drawable, null);
			break;
		case R.id.rank_tx:
			pup2.showAsDropDown(typeView, 0, 0);
			pup2.update();
			Drawable drawables= getResources().getDrawable(R.drawable.arrow_up);  
			drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());  
	        rankTx.setCompoundDrawables(null, null, drawables, null);
			break;
		// Retry from the no-network panel does the same as a pull-to-refresh.
		case R.id.button_set:
			readCache = false;
            pageIndex = 1;
            getHospitalListRequest(null, REFRESH);
			break;
		default:
			break;
		}
	}
	
	private static final int GET_AREA_LIST = 3;
	
	private void getAreaList() {
		// Areas are fetched only while Constants.areaList is empty, so once filled they are reused
		// by every later opening of the popup.
		if (Constants.areaList.size() == 0) {
			requestAreaList();
		}
		
	}
	
	private void requestAreaList() {
		// 区域列表
		String url = "http://203.0.113.1:90/CFG/Index.aspx?method=get_area&City=" + Constants.CITY_ID;
		
		// Unlike the hospital list, this request always passes true as the cache flag; it is
		// answered by the same handler under GET_AREA_LIST.
		new CacheRequestTask(null, handler, url)
			.startAsyncTask(GET_AREA_LIST, true, new ResAreaList());
	}
	@Override
	protected void onResume() {
		// StatService resume and pause calls are paired across the activity lifecycle.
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
