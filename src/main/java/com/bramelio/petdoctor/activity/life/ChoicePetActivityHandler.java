/*
 * Applies the list screen's network responses to ChoicePetActivity, branching on msg.what for
 * success or timeout and on msg.arg1 for the flag the activity passed. Flags 0 to 2 fill listData
 * and update paging and the load-more footer, while flag 3 rebuilds the catalog menu. It reads and
 * writes the activity's fields directly, so those views must already be set up by initView when a
 * response arrives.
 */
package com.bramelio.petdoctor.activity.life;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.Catalog;
import com.bramelio.petdoctor.http.mode.ResCatalog;
import com.bramelio.petdoctor.http.mode.ResPetrecommendInfo;

class ChoicePetActivityHandler extends ResultHandler {
    final ChoicePetActivity owner;

    ChoicePetActivityHandler(ChoicePetActivity activity, Context context) {
        super(context);
        owner = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 96: 请求成功; 99: 网络错误. arg1 为请求标识
        if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 < 3) {
            ResPetrecommendInfo pet = (ResPetrecommendInfo) msg.obj;
            switch (msg.arg1) {
                case 0:
                    // Flag 0 (first load) and flag 2 (load more) append; flag 1 (refresh) clears
                    // first, so a new filter or sort replaces the old rows.
                    owner.listData.addAll(pet.data.items);
                    break;
                case 1:
                    owner.listData.clear();
                    owner.listData.addAll(pet.data.items);
                    break;
                case 2:
                    owner.listData.addAll(pet.data.items);
                    break;
            }
            if (pet.data.count != null) {
                // A non-numeric count throws NumberFormatException. The check runs before
                // pageindex is incremented, so with count 3 the response for page 3 disables
                // pull-loading and hides the footer.
                int counts = Integer.parseInt(pet.data.count);
                if (counts == 0 || counts == owner.pageindex) {
                    owner.mListView.setPullLoadEnable(false);
                    owner.mListView.setFooterViewVisiable(false);
                } else {
                    owner.mListView.setPullLoadEnable(true);
                    owner.mListView.setFooterViewVisiable(true);
                }
                owner.totalCount = counts;
            } else {
                // Without a count the footer is hidden, and totalCount 0 makes onLoadMore refuse
                // any further page, though pull-loading keeps its earlier setting.
                owner.mListView.setFooterViewVisiable(false);
                owner.totalCount = 0;
            }
            // After each successful list response, pageindex points at the next page to fetch.
            owner.pageindex++;
            owner.adapter.notifyDataSetChanged();
            owner.mListView.stopRefresh();
            owner.mListView.stopLoadMore();
            owner.no_wifi.setVisibility(View.GONE);
            owner.mListView.setVisibility(View.VISIBLE);
        } else if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 == 3) {
            switch (msg.arg1) {
                case 3:
                    owner.listCatalog.clear();
                    ResCatalog cata = (ResCatalog) msg.obj;
                    Catalog log = new Catalog();
                    // Index 0 is the 'all breeds' entry with ID 0, so popup positions match
                    // listCatalog indexes.
                    log.CatalogName = owner.str_catalogType;
                    log.ID = 0;
                    owner.listCatalog.add(log);
                    owner.listCatalog.addAll(cata.data.items);
                    owner.catAdapter.notifyDataSetChanged();
                    break;

            }
            owner.no_wifi.setVisibility(View.GONE);
            owner.mListView.setVisibility(View.VISIBLE);
        } else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == 0) {
            // Only a timed-out first load hides the list behind no_wifi; a timed-out refresh or
            // load-more keeps the current rows and only stops its indicator, and a catalog timeout
            // changes nothing.
            owner.no_wifi.setVisibility(View.VISIBLE);
            owner.mListView.setVisibility(View.GONE);
        } else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == 1) {
            owner.mListView.stopRefresh();
        } else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == 2) {
            owner.mListView.stopLoadMore();
        }
    }
}
