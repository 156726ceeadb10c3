/*
 * Shows a paged list of groomers fetched from a server by the stored longitude and latitude, and
 * opens a detail screen for a tapped row. onCreate builds the views, binds the adapter to listData
 * and sends the first request. Pull-to-refresh, load-more and the retry button send later ones.
 * Each request carries a flag (initial load, refresh or load more) that comes back to the shared
 * handler in msg.arg1, and the flag decides whether rows are appended or replaced. pageIndex and
 * maxPage are shared by the request builder and the handler, and they track which page to ask for
 * next.
 */
package com.bramelio.petdoctor.activity.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.BeautiListAdapter;
import com.bramelio.petdoctor.db.DBPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.BeautiInfo;
import com.bramelio.petdoctor.http.mode.ResBeautiItem;
import com.bramelio.petdoctor.http.mode.ResMySaveItem;
import com.bramelio.petdoctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 宠物美容师列表
 */
public class BeautiListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Built once in getList over listData itself, so the handler only changes listData and then
	 * calls notifyDataSetChanged.
	 */
	BeautiListAdapter adapt;
	/**
	 * These flags travel with each request and return as msg.arg1 to choose how the response
	 * updates the list.
	 */
	private static final int LOAD_DATA = 0;
    private static final int REFRESH = 1;
    private static final int LOAD_MORE = 2;
    /**
     * The next page to request. It is reset to 1 before a refresh and advanced by one after each
     * successful response.
     */
    int pageIndex = 1;  //第一页
    /**
     * The page count last reported by the server, or 0 when the response has no count. onLoadMore
     * only sends a request while pageIndex is at most this value.
     */
    int maxPage = 1;  //最大页数
    int status = 1;
    
    XListView mListView;
    LinearLayout no_data;
    RelativeLayout  no_wifi;
    private Button button_set;
    
    List<BeautiInfo> listData = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauti_list_layout);
        initView();
        // getList must run before the request so that the adapter exists when the handler calls
        // notifyDataSetChanged.
        getList();
        // Only this first request passes a Context to the response handler; refresh and load more
        // pass null.
        getBeautiListRequest(BeautiListActivity.this, LOAD_DATA);
    }
    private void initView() {
    	setHeadBack(this);
    	setHeadTitle("美容师");
    	mListView = (XListView) findViewById(R.id.beauti_listview);
    	mListView.setPullLoadEnable(true);
    	mListView.setXListViewListener(this);
    	// The footer stays hidden until a response reports more pages than the one just loaded.
    	mListView.setFooterViewVisiable(false);
    	no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
        button_set = (Button) findViewById(R.id.button_set);
        button_set.setOnClickListener(this);
        no_data = (LinearLayout) findViewById(R.id.include_no_data);
        
        findViewById(R.id.textView_data2).setVisibility(View.GONE);
    }
    
    private void getList() {
    	adapt = new BeautiListAdapter(this, listData,mScreenWidth);
    	mListView.setAdapter(adapt);
    	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the list header
				if(position > 0){
    				Intent intent=new Intent(BeautiListActivity.this,BeautiOwnDetailActivity.class);
    				// Subtracting one maps the row position onto listData, so position 1 opens
    				// listData.get(0).
    				intent.putExtra("id",listData.get(position-1).ID);
    				startActivity(intent);
				}
			}
		});
    }
    
    @Override
    public void onRefresh() {
    	pageIndex = 1;
        getBeautiListRequest(null, REFRESH);
    }
    @Override
    public void onLoadMore() {
        // After the last page, pageIndex is past maxPage (for example maxPage 3 and pageIndex 4),
        // so no request is sent.
        if (pageIndex <= maxPage) {
            getBeautiListRequest(null, LOAD_MORE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 changes the button label; other results are ignored.
        if(requestCode== 101){
            button_set.setText("刷新");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_set:
            	// Works the same as a pull refresh: it restarts at page 1 and lets the REFRESH
            	// branch replace the current rows.
            	pageIndex = 1;
               getBeautiListRequest(null, REFRESH);
                break;
        }
    }
    
    @Override
    protected void addActivity() {
        AppApplication.getInstance().addActivity(this);
    }
    
    private void getBeautiListRequest(Context context,int flag) {
    	
		DBPreferences dbs=new DBPreferences();
        // The coordinates are read from preferences and pageIndex is read at call time, so callers
        // must set pageIndex before calling.
        StringBuilder url = new StringBuilder()
                .append("http://203.0.113.10:90/HSP/Index.aspx?method=get_modeling_beautician_list")
                .append("&Longitude="+dbs.getLongitude())
                .append("&Latitude="+dbs.getLatitude())
        		.append("&PageIndex="+pageIndex);
        RequstClient.get(url.toString(), new HttpResponseHandler(context, handler, flag, new ResBeautiItem()));
    }
    
    ResultHandler handler = new ResultHandler(BeautiListActivity.this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == ResultHandler.RESPONSE_SUCCESS) {//美容师列表
            	ResBeautiItem result = (ResBeautiItem) msg.obj;
                switch (msg.arg1) {
                    case LOAD_DATA:   //默认
                    	// Initial and load-more responses append. Only REFRESH clears first, so a
                    	// refresh does not keep rows from earlier pages.
                    	listData.addAll(result.data.items);
                        break;
                    case REFRESH: //刷新
                    	listData.clear();
                    	listData.addAll(result.data.items);
                        break;
                    case LOAD_MORE:
                    	listData.addAll(result.data.items);
                        break;
                }

                if(result.data.count!=null){
                    int counts=Integer.parseInt(result.data.count);
                    // Load-more is turned off when there are no pages or when the page just
                    // received is the last. With count "3", pageIndex 3 turns it off, while
                    // pageIndex 1 keeps it on.
                    if((counts==0)||(counts==pageIndex)){
                        mListView.setPullLoadEnable(false);
                        mListView.setFooterViewVisiable(false);
                    }else{
                        mListView.setPullLoadEnable(true);
                        mListView.setFooterViewVisiable(true);
                    }
                    maxPage = counts;
                }else{
                    mListView.setFooterViewVisiable(false);
                    maxPage = 0;
                }
                // Advances after every success, so the next load more asks for the following page.
                // After a refresh it becomes 2.
                pageIndex++;
                adapt.notifyDataSetChanged();
                mListView.stopRefresh();
                mListView.stopLoadMore();
                no_wifi.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);

                // An empty list after a successful response swaps the list for the no-data view.
                if(listData.size()<1){
                    no_data.setVisibility(View.VISIBLE);
                    no_wifi.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                }else{
                    no_data.setVisibility(View.GONE);
                    no_wifi.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == ResultHandler.RESPONSE_FAIL) {
                // A failure only changes the screen for a refresh, which shows the server message
                // and empties the list. Failed initial loads and load mores leave the screen as it
                // is.
                if (msg.arg1 == REFRESH) {
                    ResMySaveItem result = (ResMySaveItem) msg.obj;
                    Toast.makeText(getApplicationContext(), result.msg, Toast.LENGTH_SHORT).show();
                    listData.clear();
                    mListView.setFooterViewVisiable(true);
                    adapt.notifyDataSetChanged();
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    no_wifi.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            }else if (msg.what == ResultHandler.RESPONSE_TIME_OUT) {
                // A timeout on the first load shows the no-network view with its retry button. On
                // a refresh or load more it only stops the spinner.
                if (msg.arg1 == LOAD_DATA) {
                    no_wifi.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    no_data.setVisibility(View.GONE);
                } else if (msg.arg1 == REFRESH) {
                    mListView.stopRefresh();
                } else if (msg.arg1 == LOAD_MORE) {
                    mListView.stopLoadMore();
                }
            }
        }
    };
    
    @Override
    protected void onResume() {
        // The statistics calls are paired across onResume and onPause, so each visit to this page
        // is bracketed.
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        StatService.onPause(this);
        super.onPause();
    }
}
