/*
 * Shows a paged list of recommended pets, filtered by a breed catalog and a sort order that the
 * user picks from two dropdown popups. Every list request goes through petrecommendInfoRequest,
 * which builds its query from the shared fields catalogType, pageindex and sorttypeid. The request
 * is tagged with the flag PETRECOMMENDINFO, PETRECOMMENDINFO_REFRESH or PETRECOMMENDINFO_LOADMORE,
 * and the catalog request with CATALOG. ChoicePetActivityHandler writes the results back into
 * listData, listCatalog, pageindex and totalCount, so the two classes share those fields. A filter
 * or sort change, pull-to-refresh and button_set all restart from page 1 through InitData.
 */
package com.bramelio.petdoctor.activity.life;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.CatalogTypeAdapter;
import com.bramelio.petdoctor.activity.adapter.ChoicePetListAdapter;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.Catalog;
import com.bramelio.petdoctor.http.mode.PetrecommendList;
import com.bramelio.petdoctor.http.mode.ResCatalog;
import com.bramelio.petdoctor.http.mode.ResPetrecommendInfo;
import com.bramelio.petdoctor.view.ChoosePupWindow;
import com.bramelio.petdoctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选宠推荐列表
 */
public class ChoicePetActivity extends BaseActivity implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Request flags are passed to startAsyncTask and come back in msg.arg1;
     * ChoicePetActivityHandler matches them as the literals 0 to 3, so any renumbering here needs
     * the same change there.
     */
    private static final int PETRECOMMENDINFO = 0;
    private static final int PETRECOMMENDINFO_REFRESH = 1;
    private static final int PETRECOMMENDINFO_LOADMORE = 2;
    private static final int CATALOG = 3;
    ChoicePetListAdapter adapter;
    XListView mListView;
    RelativeLayout no_wifi;
    String str_catalogType = "全部品种";
    String str_dogIQ = "智能排序";
    /**
     * Backing list of ChoicePetListAdapter; the handler appends to it or clears it in place, then
     * calls notifyDataSetChanged.
     */
    List<PetrecommendList> listData = new ArrayList<PetrecommendList>();
    List<Catalog> listCatalog = new ArrayList<Catalog>();
    /**
     * Current catalog filter; 0 is the 'all breeds' entry, which sits at index 0 of the catalog
     * menu.
     */
    int catalogType = 0;
    /**
     * Next page to request; the handler increments it after each successful list response, so it
     * is 2 once the first page has loaded.
     */
    int pageindex = 1;
    int sorttypeid = 0;
    /**
     * Page count taken from the last response's count field; onLoadMore keeps fetching while
     * pageindex <= totalCount, and a missing count sets it to 0, which stops further loads.
     */
    int totalCount = 0;// 总页数
    /**
     * Starts true, so the first list and catalog requests may be served from cache; InitData sets
     * it to false and nothing sets it back, so every request after the first refresh passes false.
     */
    boolean readCache = true;
    ResultHandler handler = new ChoicePetActivityHandler(this, this);
    CatalogTypeAdapter catAdapter;
    private Button button_set;
    private TextView text_catalog;
    private ChoosePupWindow popupW;
    private TextView text_IQ;
    private ChoosePupWindow popupW_IQ;
    private int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choicepet_list_layout);
        width = mScreenWidth;
        initView();
    }

    private void initView() {
        setHeadBack(this);
        setHeadTitle("选宠中心");
        mListView = (XListView) findViewById(R.id.choice_listview);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setFooterViewVisiable(false);
        adapter = new ChoicePetListAdapter(this, listData);
        mListView.setAdapter(adapter);
        text_catalog = (TextView) findViewById(R.id.text_catalog);
        text_catalog.setOnClickListener(this);
        no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
        button_set = (Button) findViewById(R.id.button_set);
        button_set.setOnClickListener(this);
        // The first page uses flag PETRECOMMENDINFO, which the handler appends; on timeout, this
        // flag alone swaps the list for the no_wifi panel.
        petrecommendInfoRequest(this, PETRECOMMENDINFO, pageindex);
        ctatalogRequest(null);
        // Until the catalog response arrives, the menu holds only this 'all breeds' entry; the
        // handler then rebuilds the list with the same entry first, so popup positions stay equal
        // to listCatalog indexes.
        Catalog catalog = new Catalog();
        catalog.ID = 0;
        catalog.CatalogName = "全部品种";
        listCatalog.add(catalog);
        catAdapter = new CatalogTypeAdapter(this, listCatalog);
        popupW = new ChoosePupWindow(this, catAdapter);
        popupW.setOnItemChooseListener(new ChoosePupWindow.OnItemChooseListener() {

            @Override
            public void onItemChoose(int pos) {
                // Choosing an entry stores its ID, so position 0 gives catalogType 0 ('all
                // breeds'); the page is then reloaded with the REFRESH flag, so the handler drops
                // the old rows.
                pageindex = 1;
                catalogType = listCatalog.get(pos).ID;
                String name = listCatalog.get(pos).CatalogName;
                text_catalog.setText(name);
                InitData();
            }
        });
        popupW.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores the down arrow whenever the popup closes, whether by a choice or a
                // touch outside; onClick sets the up arrow when it opens.
                Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text_catalog.setCompoundDrawables(null, null, drawable, null);
            }
        });

        text_IQ = (TextView) findViewById(R.id.text_IQ);
        text_IQ.setOnClickListener(this);
        setIQ();
    }

    private void setIQ() {
        // The chosen position becomes sorttypeid directly, so list order matters: 0 is the default
        // ordering, 1 is most popular and 2 is highest IQ, even though cl is created before cl1.
        final List<Catalog> listIQ = new ArrayList<Catalog>();
        Catalog clAll = new Catalog();
        clAll.CatalogName = str_dogIQ;
        Catalog cl = new Catalog();
        cl.CatalogName = "智商最高";
        Catalog cl1 = new Catalog();
        cl1.CatalogName = "人气最高";
        listIQ.add(clAll);
        listIQ.add(cl1);
        listIQ.add(cl);
        // The sort menu has its own adapter; catAdapter stays the catalog menu's, which the
        // handler notifies when the catalog arrives.
        CatalogTypeAdapter iqAdapter = new CatalogTypeAdapter(this, listIQ);
        popupW_IQ = new ChoosePupWindow(this, iqAdapter);
        popupW_IQ.setOnItemChooseListener(new ChoosePupWindow.OnItemChooseListener() {

            @Override
            public void onItemChoose(int pos) {
                text_IQ.setText(listIQ.get(pos).CatalogName);
                sorttypeid = pos;
                InitData();
            }
        });
        popupW_IQ.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text_IQ.setCompoundDrawables(null, null, drawable, null);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ChoicePet_DetailsActivity.class);
        // The position is shifted by one before indexing listData, so list view position 1 opens
        // listData.get(0).
        intent.putExtra("recommendId", listData.get(position - 1).ID);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        InitData();
    }

    /**
     * Reloads from page 1 with the REFRESH flag, so the handler clears listData before adding; it
     * also turns off cache reads for this and every later request.
     */
    private void InitData() {
        pageindex = 1;
        readCache = false;
        petrecommendInfoRequest(null, PETRECOMMENDINFO_REFRESH, pageindex);
    }

    @Override
    public void onLoadMore() {
        // Example: after page 2 arrives with count 3, pageindex is 3 and 3 <= 3 allows one more
        // request; the page-3 response disables pull-loading and moves pageindex to 4, so this
        // check then fails.
        if (pageindex <= totalCount) {
            petrecommendInfoRequest(null, PETRECOMMENDINFO_LOADMORE, pageindex);
        }
    }

    @Override
    public void onClick(View v) {
        // Both popups drop down below divide_line.
        View view = findViewById(R.id.divide_line);
        switch (v.getId()) {
            case R.id.text_catalog:
                if (listCatalog.size() == 0) {
                    ctatalogRequest(this);
                }
                popupW.showAsDropDown(view);
                popupW.update();
                Drawable drawable = getResources().getDrawable(R.drawable.arrow_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text_catalog.setCompoundDrawables(null, null, drawable, null);
                break;
            case R.id.text_IQ:
                // The sort label toggles its popup open and closed, while the catalog label only
                // ever opens its own.
                if (popupW_IQ.isShowing()) {
                    popupW_IQ.dismiss();
                } else {
                    popupW_IQ.showAsDropDown(view);
                    popupW_IQ.update();
                }
                Drawable drawables = getResources().getDrawable(R.drawable.arrow_up);
                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                text_IQ.setCompoundDrawables(null, null, drawables, null);
                break;
            case R.id.button_set:
                // Reloads page 1 exactly as pull-to-refresh does.
                InitData();
                break;
            default:
                break;
        }
    }

    public void petrecommendInfoRequest(Context context, int flag, int pageindex) {
        // Query values are read from the fields at call time, so callers set catalogType or
        // sorttypeid first; pageindex is passed in explicitly.
        String url = "http://203.0.113.10:90/LMU/"
                + "Index.aspx?method=get_petrecommend_list&catalogid=" + catalogType + "&pageindex=" + pageindex
                + "&sorttypeid=" + sorttypeid;
        // The flag returns as msg.arg1 and decides whether rows are appended or replaced; for
        // flags 0 to 2 the handler casts msg.obj to ResPetrecommendInfo, matching the object
        // passed here.
        new CacheRequestTask(context, handler, url).startAsyncTask(flag, readCache, new ResPetrecommendInfo());

    }

    public void ctatalogRequest(Context context) {
        // Uses the CATALOG flag, which the handler acts on only when the request succeeds;
        // whatever readCache value is in force at call time applies here too.
        new CacheRequestTask(context, handler, "http://203.0.113.10:90/PET/" + "Index.aspx?method=get_catalog_list")
                .startAsyncTask(CATALOG, readCache, new ResCatalog());
    }

    // 页面恢复刷新
    @Override
    protected void onResume() {
        StatService.onResume(this);
        super.onResume();
    }

    // 页面停止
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
