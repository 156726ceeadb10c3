/*
 * Shows a paged list of spa offers that can be filtered by service type, area and sort order
 * through three dropdown popups, with pull-to-refresh and load-more. Every list request is built
 * by getSpaListRequest from the shared fields typeId, areaId, rank and pageIndex plus stored
 * coordinates. Its flag comes back as msg.arg1, so the one handler decides whether to append,
 * replace or handle a timeout. The area choices come from the static Constants.areaList, which is
 * fetched the first time the area dropdown opens and then installed on pup2. Tapping a row opens
 * GroupShopDetailsActivity with that item's ID.
 */
package com.bramelio.petdoctor.activity.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.Constants;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.AreaListAdatper;
import com.bramelio.petdoctor.activity.adapter.ChooseTypeAdapter;
import com.bramelio.petdoctor.activity.adapter.GroupBuyListAdapter;
import com.bramelio.petdoctor.db.DBPreferences;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.ResAreaList;
import com.bramelio.petdoctor.http.mode.ResSpaList;
import com.bramelio.petdoctor.http.mode.SpaInfo;
import com.bramelio.petdoctor.view.ChoosePupWindow;
import com.bramelio.petdoctor.view.ChoosePupWindow.OnItemChooseListener;
import com.bramelio.petdoctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: PetSpaListActivity
 * @Description: 特惠列表页面
 */
public class PetSpaListActivity extends BaseActivity implements
        XListView.IXListViewListener, OnClickListener {
    /**
     * Shares listData with the list view; handler changes listData and then calls
     * notifyDataSetChanged.
     */
    private GroupBuyListAdapter adapter;
    private XListView mListView;// 商家列表
    private List<SpaInfo> listData = new ArrayList<SpaInfo>();

    /**
     * These flags come back as msg.arg1 and decide whether the new items replace the list or are
     * added to it. Values from LOAD_DATA to LOAD_MORE must stay at or below LOAD_MORE, because the
     * handler checks for that.
     */
    private static final int LOAD_DATA = 0;// 首次加载
    /**
     * Empty-state view, shown when a successful load leaves listData empty.
     */
    private LinearLayout include_no_data;
    private static final int REFRESH = 1;
    private static final int LOAD_MORE = 2;
    /**
     * Flag for the area list request. It is above LOAD_MORE, so its responses skip the spa-list
     * branch of handler.
     */
    private static final int GET_AREA_LIST = 3;

    private TextView rankTx, areaTx, typeTx;
    private RelativeLayout no_wifi;

    /**
     * Dropdowns for type (pup1), area (pup2) and sort order (pup3), created once in initView and
     * shown under the filter bar.
     */
    private ChoosePupWindow pup1 = null;
    private ChoosePupWindow pup2 = null;
    private ChoosePupWindow pup3 = null;

    private Button button_set;

    /**
     * The position in this array is sent as typeId, so "全部" is type 0 and "体检" is type 4.
     */
    String[] array1 = {"全部", "洗护", "造型", "绝育", "体检"};

    /**
     * Position 0 maps to rank "1" and position 1 to rank "2".
     */
    String[] array3 = {"距离最近", "智能排序"};

    /**
     * Current page, and the last page taken from the server's count. These and the filter fields
     * below are read by every list request.
     */
    private int pageIndex = 1;
    private int maxPage = 1;
    private String typeId = "0";
    /**
     * An empty areaId sends an empty Area parameter, which is used for the "全部地区" choice.
     */
    private String areaId = "";
    private String rank = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.specialist_layout);
        /**
         * 初始化控件
         */
        initView();
        // The handler field is already set because field initializers run before onCreate.
        // LOAD_DATA appends to the still-empty list, and a timeout shows the no-network view.
        getSpaListRequest(this, LOAD_DATA);
    }

    /**
     * @Title: initView
     * @Description: 初始化控件
     */
    private void initView() {
        setHeadBack(this);
        setHeadTitle("特惠");
        include_no_data = (LinearLayout) findViewById(R.id.include_no_data);
        no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);

        button_set = (Button) findViewById(R.id.button_set);
        button_set.setOnClickListener(this);

        mListView = (XListView) findViewById(R.id.doctor_listview);

        mListView.setXListViewListener(this);
        mListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent(PetSpaListActivity.this,
                                GroupShopDetailsActivity.class);
                        // Row positions are one ahead of listData, so the row at position 1 opens
                        // the ID of listData's first item.
                        intent.putExtra("data", listData.get(position - 1).ID);// 传递商家id

                        startActivity(intent);
                    }

                });

        mListView.setXListViewListener(this);
        // Pull-to-load is on, but the footer stays hidden until the first response shows whether
        // more pages exist.
        mListView.setPullLoadEnable(true);
        mListView.setFooterViewVisiable(false);
        adapter = new GroupBuyListAdapter(PetSpaListActivity.this, listData);

        mListView.setAdapter(adapter);

        rankTx = (TextView) findViewById(R.id.rank_tx);
        areaTx = (TextView) findViewById(R.id.area_tx);
        typeTx = (TextView) findViewById(R.id.type_tx);

        rankTx.setText(array3[0]);

        rankTx.setOnClickListener(this);
        areaTx.setOnClickListener(this);
        typeTx.setOnClickListener(this);

        ChooseTypeAdapter adapter1 = new ChooseTypeAdapter(
                PetSpaListActivity.this, array1);
        pup1 = new ChoosePupWindow(PetSpaListActivity.this, adapter1);
        pup1.setOnItemChooseListener(new OnItemChooseListener() {

            @Override
            public void onItemChoose(int pos) {
                typeTx.setText(array1[pos]);
                // Each filter change resets to page 1 and sends REFRESH, so handler clears the old
                // list before adding the new results.
                typeId = pos + "";
                pageIndex = 1;
                getSpaListRequest(PetSpaListActivity.this, REFRESH);
            }
        });
        AreaListAdatper adapter2 = new AreaListAdatper(PetSpaListActivity.this);
        pup2 = new ChoosePupWindow(PetSpaListActivity.this, adapter2);
        pup2.setOnItemChooseListener(new OnItemChooseListener() {

            @Override
            public void onItemChoose(int pos) {
                // Position 0 is the "all areas" row, so later rows map to Constants.areaList at
                // pos - 1.
                if (pos == 0) {
                    areaId = "";
                    areaTx.setText("全部地区");
                } else {
                    areaId = Constants.areaList.get(pos - 1).ID;
                    areaTx.setText(Constants.areaList.get(pos - 1).AreaName);
                }
                pageIndex = 1;
                getSpaListRequest(PetSpaListActivity.this,
                        REFRESH);
            }
        });
        ChooseTypeAdapter adapter3 = new ChooseTypeAdapter(
                PetSpaListActivity.this, array3);
        pup3 = new ChoosePupWindow(PetSpaListActivity.this, adapter3);
        pup3.setOnItemChooseListener(new OnItemChooseListener() {

            @Override
            public void onItemChoose(int pos) {
                if (pos == 0) {
                    rank = "1";
                } else {
                    rank = "2";
                }
                rankTx.setText(array3[pos]);
                pageIndex = 1;
                getSpaListRequest(PetSpaListActivity.this,
                        REFRESH);
            }
        });

    }

    /*
     * @see
     * com.bramelio.petdoctor.view.XListView.IXListViewListener#onRefresh()
     */
    @Override
    public void onRefresh() {
        InitData();
    }

    /*
     * @see
     * com.bramelio.petdoctor.view.XListView.IXListViewListener#onLoadMore()
     */
    @Override
    public void onLoadMore() {
        // Example: with maxPage 3 and pageIndex 2, this asks for page 3, and once handler sees a
        // count equal to pageIndex it turns pull-to-load off. When the count was missing, maxPage
        // is 0 and nothing is requested.
        if (pageIndex <= maxPage) {
            pageIndex++;
            getSpaListRequest(null,
                    LOAD_MORE);
        }

    }

    @Override
    public void onClick(View v) {
        // All three dropdowns are anchored under the type_view bar.
        View typeView = findViewById(R.id.type_view);
        switch (v.getId()) {
            case R.id.rank_tx:
                pup3.showAsDropDown(typeView, 0, 0);
                pup3.update();
                break;
            case R.id.area_tx:
                // Requests the area list only when the static list is empty. The popup opens at
                // once and gets a new adapter when the GET_AREA_LIST response arrives.
                getAreaList();
                pup2.showAsDropDown(typeView, 0, 0);
                pup2.update();
                break;
            case R.id.type_tx:
                pup1.showAsDropDown(typeView, 0, 0);
                pup1.update();
                break;

            case R.id.button_set:
                // Reloads from page 1, replacing the list.
                InitData();
                break;
        }

    }

    /**
     * @Title: InitData
     * @Description: 初始化数据
     */
    private void InitData() {
        pageIndex = 1;
        getSpaListRequest(null,
                REFRESH);
    }

    private void getSpaListRequest(Context context, int flag) {
        // Coordinates are read from stored preferences on each call, so an updated location is
        // used by the next request.
        DBPreferences dbs = new DBPreferences();
        String url = "http://203.0.113.1:90/PET/"
                + "Index.aspx?method=get_spa_list&SpaType=" + typeId + "&City="
                + Constants.CITY_ID + "&Area=" + areaId + "&SortType="
                + rank + "&Longitude=" + dbs.getLongitude()
                + "&Latitude=" + dbs.getLatitude() + "&PageIndex="
                + pageIndex;
        // The flag travels with the request and returns as msg.arg1, which tells handler whether
        // to append, replace or recover from a timeout.
        RequstClient.get(url, new HttpResponseHandler(context, handler, flag,
                new ResSpaList()));
    }

    private void getAreaList() {
        // Constants.areaList is static, so once it is filled it is reused on later opens and no
        // request is made.
        if (Constants.areaList.size() == 0) {
            requestAreaList();
        }
    }

    private void requestAreaList() {
        String url = "http://203.0.113.1:90/CFG/"
                + "Index.aspx?method=get_area&City=" + Constants.CITY_ID;
        CacheRequestTask cacheTask = new CacheRequestTask(null, handler, url);
        // The response returns to handler with arg1 GET_AREA_LIST and a ResAreaList payload.
        cacheTask.startAsyncTask(GET_AREA_LIST, true, new ResAreaList());
    }

    private ResultHandler handler = new ResultHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the three spa-list flags reach this branch; the area flag falls through to the
            // last branch.
            if (msg.arg1 <= LOAD_MORE && msg.what == ResultHandler.RESPONSE_SUCCESS) {
                ResSpaList result = (ResSpaList) msg.obj;
                switch (msg.arg1) {
                    case LOAD_DATA:
                        // LOAD_DATA and LOAD_MORE append, while REFRESH clears first, so a filter
                        // change or pull-down replaces the list.
                        listData.addAll(result.data.items);
                        break;
                    case REFRESH:
                        listData.clear();
                        listData.addAll(result.data.items);
                        break;
                    case LOAD_MORE:
                        listData.addAll(result.data.items);
                        break;
                    default:
                        break;
                }

                // The count is compared with the current page: 0, or a count equal to pageIndex,
                // turns pull-to-load and its footer off. For example, count "3" on page 3 stops
                // loading, while on page 2 it keeps loading on.
                if (result.data.count != null) {
                    int counts = Integer
                            .parseInt(result.data.count);
                    if (counts == 0 || counts == pageIndex) {
                        mListView.setPullLoadEnable(false);
                        mListView.setFooterViewVisiable(false);

                    } else {
                        mListView.setPullLoadEnable(true);
                        mListView.setFooterViewVisiable(true);
                    }
                    maxPage = counts;
                } else {
                    // Without a count, the footer is hidden and maxPage 0 makes onLoadMore do
                    // nothing.
                    mListView.setFooterViewVisiable(false);
                    maxPage = 0;
                }
                adapter.notifyDataSetChanged();
                mListView.stopRefresh();
                mListView.stopLoadMore();

                // A successful response always hides the no-network view and shows either the
                // empty-state view or the list.
                if (listData.size() <= 0) {
                    include_no_data.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    no_wifi.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    include_no_data.setVisibility(View.GONE);
                    no_wifi.setVisibility(View.GONE);
                }
            } else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == LOAD_DATA) {// 首次加载失败
                // Only a failed first load swaps the screen to the no-network view; a failed
                // refresh just stops the pull indicator and keeps the old items.
                no_wifi.setVisibility(View.VISIBLE);
                include_no_data.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
            } else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == REFRESH) {// 刷新失败
                mListView.stopRefresh();
            } else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == LOAD_MORE) {// 加载更多失败
                // onLoadMore moved pageIndex on before asking; the same page is asked again next time.
                pageIndex--;
                mListView.stopLoadMore();
            } else if (msg.arg1 == GET_AREA_LIST
                    && msg.what == ResultHandler.RESPONSE_SUCCESS) {
                ResAreaList res1 = (ResAreaList) msg.obj;
                // The static area list is replaced in place, and a new AreaListAdatper is set on
                // pup2 for the area dropdown.
                Constants.areaList.clear();
                Constants.areaList.addAll(res1.data.items);
                AreaListAdatper areaAdapter = new AreaListAdatper(
                        PetSpaListActivity.this);
                pup2.setListAdapter(areaAdapter);
            }
        }
    };

    @Override
    protected void onResume() {
        // 页面对用户可见时调用，用于统计页面打开时长
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 页面对用户不可见时调用，用于统计页面打开时长
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void addActivity() {
        AppApplication.getInstance().addActivity(this);
    }

}
