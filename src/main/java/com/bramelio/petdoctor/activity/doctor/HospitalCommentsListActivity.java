/*
 * Shows paged comments for either a hospital or a doctor in a pull-to-refresh XListView. The
 * activityType extra picks which kind, and the hospitalId extra carries the id. getCommentsRequest
 * builds the URL for the current pageIndex and starts a CacheRequestTask. Its result reaches the
 * handler with LOAD_DATA, REFRESH or LOAD_MORE in arg1. The handler replaces or appends rows,
 * reads the page count, advances pageIndex and toggles the list, the empty view and the
 * network-error view. Pull-down refresh and the retry button both restart from page 1 with the
 * cache turned off.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.DiscussListAdapter;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.DiscussInfo;
import com.bramelio.petdoctor.http.mode.ResDiscussList;
import com.bramelio.petdoctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class HospitalCommentsListActivity extends BaseActivity implements XListView.IXListViewListener,
        View.OnClickListener {
    private XListView mListView;

    /**
     * Page to request next; starts at 1 and is incremented after each successful response.
     */
    private int pageIndex = 1;
    /**
     * Page count from the last response, used by onLoadMore to stop requesting.
     */
    private int maxPage = 0;

    private DiscussListAdapter adapter;
    private List<DiscussInfo> listData;
    private LinearLayout linear;
    private RelativeLayout no_wifi;
    private Button button_set;
    private TextView tv_data;
    private TextView tv_data2;

    /**
     * Request flags passed to CacheRequestTask and echoed back as msg.arg1 in the handler.
     */
    private static final int REFRESH = 2;
    private static final int LOAD_MORE = 3;
    private static final int LOAD_DATA = 1;

    private String hospitalId;
    /**
     * Replaced in onCreate by the activityType extra. Any value other than "hospital" selects
     * doctor comments, with hospitalId used as the doctor id.
     */
    private String type = "hospital";//doctor
    /**
     * Cache flag for CacheRequestTask. It is taken from the intent (default true) and set to false
     * by InitiData. Nothing sets it back, so load-more requests after a refresh also skip the
     * cache.
     */
    private boolean readCache=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospital_comments_list);
        // Views are set up before the extras are read. The first request needs both, so it comes
        // last.
        initial();
        hospitalId = getIntent().getStringExtra("hospitalId");
        type = getIntent().getStringExtra("activityType");
        readCache = getIntent().getBooleanExtra("cache",true);
        if(type.equals("hospital")){
            setHeadTitle("医院评价");
        }else{
            setHeadTitle("医生评价");
        }
        getCommentsRequest(this,LOAD_DATA);
    }

    private void initial() {
        setHeadBack(this);
        mListView = (XListView) findViewById(R.id.discuss_listview);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        // The footer stays hidden until a response reports that more pages exist.
        mListView.setFooterViewVisiable(false);

        listData = new ArrayList<DiscussInfo>();
        adapter = new DiscussListAdapter(HospitalCommentsListActivity.this, listData);
        mListView.setAdapter(adapter);

        linear = (LinearLayout) findViewById(R.id.include_no_data);
        no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
        button_set = (Button) findViewById(R.id.button_set);
        button_set.setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.imageView_nodata);
        imageView.setImageResource(R.drawable.no_save);
        imageView.setOnClickListener(this);
        tv_data = (TextView) findViewById(R.id.textView_data);
        tv_data2 = (TextView) findViewById(R.id.textView_data2);

    }

    /**
     * 下拉刷新的监听
     */
    @Override
    public void onRefresh() {
        InitiData();
    }

    private void InitiData() {
        // Restarts at page 1 with a fresh network read. The REFRESH flag makes the handler replace
        // the list instead of appending.
        pageIndex = 1;
        readCache=false;
        getCommentsRequest(null,REFRESH);
    }

    /**
     * 上拉加载更多 的监听
     */
    @Override
    public void onLoadMore() {

        // Example: after page 1 of 3, pageIndex is 2 and 2 <= 3, so page 2 is fetched. After page
        // 3, pageIndex is 4 and nothing is requested.
        if (pageIndex <= maxPage) {
            getCommentsRequest(null,LOAD_MORE);
        }
    }
    private void getCommentsRequest(Context context,int flag){
        String url="";
        // Only the method name and the id parameter differ between the two endpoints; both send
        // the current pageIndex.
        if(type.equals("hospital")){//医院
            url="http://203.0.113.10:90/HSP/Index.aspx?method=get_hospital_comments&Hospital="+hospitalId+"&PageIndex="+pageIndex;

        }else{//医生
            url="http://203.0.113.10:90/HSP/Index.aspx?method=get_doctor_comments&Doctor="+hospitalId+"&PageIndex="+pageIndex;

        }
        new CacheRequestTask(context,handler,url).startAsyncTask(flag,readCache,new ResDiscussList());
    }

    private ResultHandler handler=new ResultHandler(this){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 96: 请求成功, 99: 请求失败
            if (msg.what == ResultHandler.RESPONSE_SUCCESS ){
                ResDiscussList res=(ResDiscussList)msg.obj;
                switch (msg.arg1) {
                    case LOAD_DATA:// 初始化加载
                        // An initial load and a refresh both replace the rows; a missing items
                        // list leaves the list empty.
                        listData.clear();
                        if (res.data.items != null) {
                            listData.addAll(res.data.items);
                        }
                        break;
                    case REFRESH:// 下拉刷新
                        listData.clear();
                        if (res.data.items != null) {
                            listData.addAll(res.data.items);
                        }
                        break;
                    case LOAD_MORE:
                        if (res.data.items != null) {
                            listData.addAll(res.data.items);
                        }
                        break;
                }

                // count is treated as the total number of pages and compared with the page just
                // loaded, before the increment. Example: count "3" with pageIndex 3 means the last
                // page has arrived, so pulling up is disabled.
                if (res.data.count != null) {
                    int counts = Integer.parseInt(res.data.count);
                    if (counts == 0) {//后台没有数据返回
                        mListView.setPullLoadEnable(false);
                        mListView.setFooterViewVisiable(false);
                    } else if (counts == pageIndex) {//当前数据加载完成
                        mListView.setPullLoadEnable(false);
                        mListView.setFooterViewVisiable(false);
                    } else {//还有下一页数据
                        mListView.setPullLoadEnable(true);
                        mListView.setFooterViewVisiable(true);
                    }
                    maxPage = counts;
                } else {
                    // With no count, the footer is hidden and maxPage 0 blocks further load-more
                    // calls. Pull-load stays in whatever state it had.
                    mListView.setFooterViewVisiable(false);
                    maxPage = 0;
                }

                // Advanced only on success, so a timed-out load-more retries the same page.
                pageIndex++;
                adapter.notifyDataSetChanged();
                mListView.stopRefresh();
                mListView.stopLoadMore();
                // An empty result shows the no-data view instead of an empty list.
                if (listData.size() <= 0) {
                    linear.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    no_wifi.setVisibility(View.GONE);
                } else {
                    linear.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    no_wifi.setVisibility(View.GONE);
                }

            } else if (msg.what == ResultHandler.RESPONSE_TIME_OUT) {
                // Only a failed first load switches to the network-error view. A failed refresh or
                // load-more just stops its spinner and keeps the current rows.
                if (msg.arg1 == LOAD_DATA) {
                    linear.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    no_wifi.setVisibility(View.VISIBLE);
                } else if (msg.arg1 == REFRESH) {
                    mListView.stopRefresh();
                } else if (msg.arg1 == LOAD_MORE) {
                    mListView.stopLoadMore();
                }
            }

        }
    };


    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry from the network-error view goes through the same reset as pull-down refresh.
            case R.id.button_set:// 重新加载
                InitiData();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        // Reports resume and pause to Baidu's StatService for usage statistics.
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
