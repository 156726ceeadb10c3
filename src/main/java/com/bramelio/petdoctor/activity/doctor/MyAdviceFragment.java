/*
 * Shows the signed-in user's consultation list in a pull-to-refresh XListView and loads it page by
 * page from a remote endpoint. init sets up the list and sends the first request. onRefresh,
 * onLoadMore and refreshData send further requests, each with a flag that says how to merge the
 * result. The shared handler applies each result to listData, the adapter, the paging state and
 * the empty-data view. pageIndex and maxPage are shared: requests read pageIndex, and the handler
 * advances it after each successful page. Tapping a row opens its detail screen and marks the
 * message read both on the server and locally.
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
import com.bramelio.petdoctor.activity.adapter.MyadviceAdapter;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.MyTaskListInfo;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.http.mode.ResMyTaskItem;
import com.bramelio.petdoctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyAdviceFragment extends Fragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private View parentView;
    private MyadviceAdapter adapter;
    /**
     * Request code for the detail screen started from onItemClick.
     */
    private final int REQUESTCODE = 11;
    /**
     * 用于判断是刷新还是加载更多
     */
    public static final int REFRESH = 1;
    public static final int LOAD_MORE = 2;
    private XListView mListView;
    /**
     * Backing list shared with the adapter; it is changed in place, so the adapter shows changes
     * after notifyDataSetChanged.
     */
    private List<MyTaskListInfo> listData = new ArrayList<MyTaskListInfo>();
    /**
     * Next page to request, counted from 1; refresh resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Page count from the last response; onLoadMore sends a request only while pageIndex does not
     * exceed it.
     */
    private int maxPage = 0;
    /**
     * LOAD_DATA, REFRESH and LOAD_MORE are 0, 1 and 2, which keeps UPDATA_READ (3) outside the
     * range the handler treats as list results.
     */
    private final static int LOAD_DATA = 0;
    private final int UPDATA_READ = 3;
    private LinearLayout no_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.my_advince, container, false);
        init();
        return parentView;
    }

    /**
     * 初始化数据
     */
    private void init() {
        no_data = (LinearLayout) parentView.findViewById(R.id.include_no_data);
        parentView.findViewById(R.id.textView_data2).setVisibility(View.GONE);
        ((TextView) parentView.findViewById(R.id.textView_data)).setText("您还没有咨询信息");
        ((ImageView) parentView.findViewById(R.id.imageView_nodata)).setImageResource(R.drawable.no_advice);
        mListView = (XListView) parentView.findViewById(R.id.myadvince_listview);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        // Pull-loading is enabled but the footer stays hidden until a response shows there are
        // more pages.
        mListView.setPullLoadEnable(true);
        mListView.setFooterViewVisiable(false);
        adapter = new MyadviceAdapter(getActivity(), listData);
        mListView.setAdapter(adapter);
        // The first load only appends, so the handler stops no refresh or load-more animation for
        // it.
        getMyTaskListRequest(LOAD_DATA);

    }

    /**
     * 点击跳转一到二界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not a data row, so each entry is read at position - 1.
        if (position > 0) {
            String messageId = listData.get(position - 1).ID;
            Intent intent = new Intent(getActivity(), MyAdviceOneActivity.class);
            intent.putExtra("id", messageId);
            intent.putExtra("type", "advice");
            startActivityForResult(intent, REQUESTCODE);
            RequestUpdataMessage(messageId);
            // Clearing the unread marker locally updates the row at once, without waiting for a
            // refresh.
            listData.get(position - 1).UserUnRead = "0";
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Refresh starts again from page 1; the handler clears listData before it adds the new
        // items.
        pageIndex = 1;
        getMyTaskListRequest(REFRESH);

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // With maxPage 3, after page 3 has loaded pageIndex is 4, so no further request is sent.
        if (pageIndex <= maxPage) {
            getMyTaskListRequest(LOAD_MORE);
        }
    }

    /**
     * 获得网络数据
     *
     * @param flag 网络加载数据的标志
     */
    public void getMyTaskListRequest(int flag) {
        String url;
        String userId = new SettingPreferences().getUserId();
        // The user id comes from stored settings and pageIndex selects the page; every response
        // goes to the same handler, and the flag identifies the request.
        url = "http://203.0.113.10:90/USR/Index.aspx" + "?method=get_myconsultations&userid=" + userId + "&PageIndex=" + pageIndex;
        RequstClient.get(url, new HttpResponseHandler(null, handler, flag, new ResMyTaskItem()));
    }

    /**
     * 更新ListView数据
     */
    private ResultHandler handler = new ResultHandler(this.getActivity()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The arg1 < 3 test keeps read-mark responses (UPDATA_READ) from touching the list.
            if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 < 3) {
                ResMyTaskItem result = (ResMyTaskItem) msg.obj;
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
                if (result.data.count != null) {
                    int counts = Integer.parseInt(result.data.count);
                    // count is treated as a page count. With count "3": page 1 keeps loading
                    // enabled, page 2 does the same, and page 3 equals count, so pull-loading is
                    // turned off.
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
                // It advances after a refresh too, so once page 1 is refreshed the next load-more
                // asks for page 2.
                pageIndex++;
                adapter.notifyDataSetChanged();
                // The empty-data view appears only when nothing has been loaded.
                if (listData.size() < 1) {
                    no_data.setVisibility(View.VISIBLE);
                } else {
                    no_data.setVisibility(View.GONE);
                }
            } else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == REFRESH) {
                mListView.stopRefresh();
            } else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == LOAD_MORE) {
                mListView.stopLoadMore();
            }
        }
    };

    /**
     * 判断是否刷新ListView的数据
     */
    public void refreshData() {
        // The static flag is cleared after the request is sent, so each time it is set it causes a
        // single refresh.
        if (FreeAdviceActivity.reflashMyListView) {
            pageIndex = 1;
            getMyTaskListRequest(REFRESH);
            FreeAdviceActivity.reflashMyListView = false;

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void RequestUpdataMessage(String messageid) {
        String url = "http://203.0.113.10:90/USR/Index.aspx" + "?method=update_messageread&messageid=" + messageid;

        // Uses the list handler with UPDATA_READ, which that handler's arg1 < 3 test ignores.
        RequstClient.get(url, new HttpResponseHandler(null, handler, UPDATA_READ, new ResBase<String>()));

    }

    @Override
    public void onPause() {
        // 统计时长 统计Activity时,必须对应
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        StatService.onResume(this);
        super.onResume();
    }

}
