/*
 * Shows a scrolling list of pet-community posts under a header with an image banner and shortcut
 * buttons, loading the list a page at a time from an HTTP endpoint. The list and banner requests
 * each go through CacheRequestTask and report back to the one ResultHandler, which tells them
 * apart by the flag in arg1 (0 to 2 for the list, 4 for the banner). The paging fields pageIndex
 * and maxPage, the readCache switch and listData are shared by the pull-to-refresh callbacks, the
 * request builders and the handler. The handler updates the adapter, the footers and the banner.
 * The last banner URLs are kept in SettingPreferences as one "@"-joined string, so the header can
 * show images before any response arrives.
 */
package com.bramelio.petdoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.RecommendListAdapter;
import com.bramelio.petdoctor.activity.circle.CricleTopicActivity;
import com.bramelio.petdoctor.activity.circle.PetActionActivity;
import com.bramelio.petdoctor.activity.circle.PetActionDetailActivity;
import com.bramelio.petdoctor.activity.circle.PetClassActivity;
import com.bramelio.petdoctor.activity.circle.PetClassDetailActivity;
import com.bramelio.petdoctor.activity.circle.ReleTopicChoiceActivity;
import com.bramelio.petdoctor.activity.life.GroupShopDetailsActivity;
import com.bramelio.petdoctor.activity.life.PictureDetailActivity;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.AdvImagesInfo;
import com.bramelio.petdoctor.http.mode.RecommentsListInfo;
import com.bramelio.petdoctor.http.mode.ResCircleList;
import com.bramelio.petdoctor.http.mode.ResScroolBanner;
import com.bramelio.petdoctor.http.mode.ResScroolItem;
import com.bramelio.petdoctor.view.CustomDialog;
import com.bramelio.petdoctor.view.ScrollImageView;
import com.bramelio.petdoctor.view.ScrollListView;
import com.bramelio.petdoctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends Fragment implements XListView.IXListViewListener, View.OnClickListener {
    /**
     * Request flags echoed back as msg.arg1; they must stay below 3 so the handler routes them to
     * the list branch rather than the banner branch (4).
     */
    private static final int LOAD_DATA = 0;
    private static final int REFRESH = 1;
    private static final int LOAD_MORE = 2;
    private ScrollListView mListView;
    private ImageView back_top;
    private RecommendListAdapter adapter;
    private List<RecommentsListInfo> listData = null;
    private View pageHeader;
    private ScrollImageView scrollImage;
    /**
     * One-based page number of the most recently requested list page; it is advanced before the
     * load-more request is sent.
     */
    private int pageIndex = 1;
    /**
     * Page count from the last list response, or 0 when the response had no count; onLoadMore
     * compares pageIndex against it.
     */
    private int maxPage = 1;
    private Button button_set;
    private View no_wifi;
    private CustomDialog customDialog = null;
    private int mScreemWidth = 0;
    /**
     * Passed to every request to choose whether the task may answer from its cache; onRefresh and
     * InitData clear it before loading.
     */
    private boolean readCache = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen width is read here, before any view exists, because onViewCreated passes it
        // to the banner as its title-view height and to the adapter.
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        this.mScreemWidth = metric.widthPixels;
        return inflater.inflate(R.layout.recommend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ScrollListView) view.findViewById(R.id.recommend_listview);
        back_top = (ImageView) view.findViewById(R.id.back_top);
        pageHeader = LayoutInflater.from(getActivity()).inflate(R.layout.recommend_header, null);
        pageHeader.findViewById(R.id.pet_action_line).setOnClickListener(this);
        pageHeader.findViewById(R.id.pet_classroom).setOnClickListener(this);
        pageHeader.findViewById(R.id.pet_cat).setOnClickListener(this);
        pageHeader.findViewById(R.id.pet_dog).setOnClickListener(this);
        pageHeader.findViewById(R.id.pet_animal).setOnClickListener(this);
        pageHeader.findViewById(R.id.pet_report).setOnClickListener(this);
        no_wifi = LayoutInflater.from(getActivity()).inflate(R.layout.no_wifi, null);
        button_set = (Button) no_wifi.findViewById(R.id.button_set);
        button_set.setOnClickListener(this);
        back_top.setOnClickListener(this);
        // Added with isSelectable false, so the header row cannot be chosen as a list item.
        mListView.addHeaderView(pageHeader, null, false);
        scrollImage = (ScrollImageView) pageHeader.findViewById(R.id.scrollImage);
        scrollImage.setTitleViewHeight(mScreemWidth);
        SettingPreferences sp = new SettingPreferences();
        // Fills the banner from the URLs saved by the last successful banner response, so images
        // show before the network answers; the handler later replaces the list.
        String[] imgList = sp.getScroolBanner().split("@");
        scrollImage.setImageList(getImageList(imgList));
        scrollImage.start(5000);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setFooterViewVisiable(false);
        listData = new ArrayList<RecommentsListInfo>();
        adapter = new RecommendListAdapter(getActivity(), listData, mScreemWidth);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // positions are offset by the list's two header rows; a header or footer row is
                // not a post and opens nothing
                if (position < 2 || position - 2 >= listData.size()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), PetActionDetailActivity.class);
                intent.putExtra("id", listData.get(position - 2).ID);
                intent.putExtra("readCache", true);
                startActivityForResult(intent, 101);
                getActivity().overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
            }

        });
        // Starts the first list and banner requests only after the adapter is attached, since the
        // handler writes into listData and notifies this adapter.
        InitData();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

                // The button appears once the first visible position reaches 2, the same offset
                // the item-click handler skips for header rows.
                if (firstVisibleItem >= 2) {
                    back_top.setVisibility(View.VISIBLE);
                } else {
                    back_top.setVisibility(View.GONE);
                }
            }

        });

    }

    /**
     * Wraps each URL in an AdvImagesInfo with an empty title, keeping the array's order so banner
     * position i matches element i of the source.
     */
    private List<AdvImagesInfo> getImageList(String[] imageStr) {
        List<AdvImagesInfo> imgList = new ArrayList<AdvImagesInfo>();
        for (int i = 0; i < imageStr.length; i++) {
            AdvImagesInfo info = new AdvImagesInfo();
            info.imageUrl = imageStr[i];
            info.title = "";
            imgList.add(info);
        }
        return imgList;
    }

    @Override
    public void onRefresh() {
        // Restarts paging from page 1 and forces a network read; the REFRESH flag makes the
        // handler replace listData instead of appending and stop the refresh indicator.
        pageIndex = 1;
        readCache = false;
        getCircleListRequest(null, REFRESH);
        getScroolBannerRequest();
    }

    @Override
    public void onLoadMore() {
        // With maxPage 3 and pageIndex 1, page 2 is requested; when the last response had no
        // count, maxPage is 0, so pageIndex 1 fails the test and the footer spinner is simply
        // stopped.
        Log.e("tag", "pageIndex:" + pageIndex + ";maxPage:" + maxPage);
        if (pageIndex <= maxPage) {
            pageIndex = pageIndex + 1;
            getCircleListRequest(null, LOAD_MORE);
        } else {
            mListView.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves the header shortcuts, the back-to-top button, the retry button in
        // the no-network footer and both dialog buttons, dispatching on view id.
        switch (v.getId()) {
        case R.id.back_top:
            mListView.setSelection(0);
            break;
        case R.id.button_set:
            // Retry from the no-network footer repeats the first load, which resets paging and
            // bypasses the cache.
            InitData();
            break;
        case R.id.dialog_btn:
            // The field is cleared after dismissal so the pet_report branch builds a fresh dialog
            // next time.
            customDialog.dismiss();
            customDialog = null;
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
            break;
        case R.id.dialog_delete:
            customDialog.dismiss();
            customDialog = null;
            break;
        case R.id.pet_classroom: {
            startActivity(new Intent(getActivity(), PetClassActivity.class));
            getActivity().overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
            break;
        }
        case R.id.pet_action_line: {
            startActivity(new Intent(getActivity(), PetActionActivity.class));
            getActivity().overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
            break;
        }
        case R.id.pet_dog: {
            Intent intent = new Intent(getActivity(), CricleTopicActivity.class);
            // The three topic shortcuts open the same activity and differ only in the "type"
            // extra: 1, 2 or 3.
            intent.putExtra("type", 1);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
            break;
        }
        case R.id.pet_cat: {
            Intent intent_cat = new Intent(getActivity(), CricleTopicActivity.class);
            intent_cat.putExtra("type", 2);
            startActivity(intent_cat);
            getActivity().overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
            break;
        }
        case R.id.pet_animal: {
            Intent intent_pet = new Intent(getActivity(), CricleTopicActivity.class);
            intent_pet.putExtra("type", 3);
            startActivity(intent_pet);
            getActivity().overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
            break;
        }
        case R.id.pet_report:
            SettingPreferences sp = new SettingPreferences();
            // An empty stored user id is treated as not logged in, so a login prompt is shown
            // instead of the release screen.
            if (sp.getUserId().equals("")) {
                if (customDialog == null) {
                    customDialog = new CustomDialog(getActivity());
                    customDialog.setCanceledOnTouchOutside(false);
                    customDialog.show();
                    customDialog.setProgressMsg("登录后才能发布自己的话题哦！");
                    customDialog.setButtonOnClickListener(this);
                    customDialog.setImgOnClickListener(this);
                } else {
                    // A dialog already on screen is left alone, so repeated taps never stack
                    // prompts; a dismissed one is replaced by a new instance.
                    if (!customDialog.isShowing()) {
                        customDialog = null;
                        customDialog = new CustomDialog(getActivity());
                        customDialog.setCanceledOnTouchOutside(false);
                        customDialog.show();
                        customDialog.setProgressMsg("登录后才能发布自己的话题哦！");
                        customDialog.setButtonOnClickListener(this);
                        customDialog.setImgOnClickListener(this);
                    }
                }
                return;
            } else {
                startActivity(new Intent(getActivity(), ReleTopicChoiceActivity.class));
                getActivity().overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
            }
            break;
        default:
            break;
        }

    }

    /**
     * Unlike onRefresh, passes the activity as the task's context and uses the LOAD_DATA flag, so
     * the handler can add the no-network footer if this request times out.
     */
    private void InitData() {
        pageIndex = 1;
        readCache = false;
        getCircleListRequest(getActivity(), LOAD_DATA);
        getScroolBannerRequest();
    }

    private void getCircleListRequest(Context context, final int flag) {

        // The page number goes into the query string, so pageIndex must already hold the wanted
        // page when this runs.
        String httpRootUrl = "http://203.0.113.10:90/CRC/Index.aspx?method=get_circle_list&pageindex=" + pageIndex;
        CacheRequestTask asyncTask = new CacheRequestTask(context, handler, httpRootUrl);
        asyncTask.startAsyncTask(flag, readCache, new ResCircleList());
    }

    private void getScroolBannerRequest() {
        String httpRootUrl = "http://203.0.113.10:90/CRC/Index.aspx?method=get_scroll_banner_list";
        CacheRequestTask asyncTask = new CacheRequestTask(null, handler, httpRootUrl);
        // Flag 4 sends the banner response to the handler's banner branch; the context is null
        // here, as it is for refresh and load-more list requests.
        asyncTask.startAsyncTask(4, readCache, new ResScroolItem());
    }

    /**
     * Receives every response from the list and banner tasks on the thread that owns its looper
     * and updates the views to match.
     */
    private ResultHandler handler = new ResultHandler(RecommendFragment.this.getActivity()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with what RESPONSE_SUCCESS and arg1 below 3 carry the circle list. arg1 is the flag
            // passed to startAsyncTask (LOAD_DATA, REFRESH or LOAD_MORE), so the switch can tell a
            // first load, a refresh and an appended page apart.
            if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 < 3) {
                ResCircleList result = (ResCircleList) msg.obj;
                boolean hasMore = false;
                switch (msg.arg1) {
                case LOAD_DATA:
                    listData.clear();
                    if (result.data.items != null) {
                        listData.addAll(result.data.items);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case REFRESH:
                    listData.clear();
                    if (result.data.items != null) {
                        listData.addAll(result.data.items);
                    }
                    adapter.notifyDataSetChanged();
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    break;
                case LOAD_MORE:
                    if (result.data.items != null) {
                        listData.addAll(result.data.items);
                    }
                    adapter.notifyDataSetChanged();
                    mListView.stopLoadMore();
                    break;
                }
                // count is parsed as a whole number, so a non-numeric value throws
                // NumberFormatException. With count "3": page 1 keeps loading enabled and sets
                // maxPage 3; after two more load-more calls pageIndex is 3, equal to count, so
                // pull-to-load and the footer are turned off.
                if (result.data.count != null) {
                    int counts = Integer.parseInt(result.data.count);
                    if ((counts == 0) || (counts == pageIndex)) {
                        mListView.setPullLoadEnable(false);
                        mListView.setFooterViewVisiable(false);
                    } else {
                        hasMore = true;
                        mListView.setPullLoadEnable(true);
                        mListView.setFooterViewVisiable(true);
                    }
                    maxPage = counts;
                } else {
                    mListView.setFooterViewVisiable(false);
                    maxPage = 0;
                }
                // The no-network footer is removed when there is more than one footer and more
                // pages follow, or when any footer is present and no more pages follow.
                int listCount = mListView.getFooterViewsCount();
                if ((listCount > 1 && hasMore) || (listCount > 0 && !hasMore)) {
                    mListView.removeFooterView(no_wifi);
                }
            } else if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 == 4) {
                ResScroolItem result = (ResScroolItem) msg.obj;
                final List<ResScroolBanner> list = result.data.items;
                // For URLs a and b this builds imgData {a, b} and bannerStr "a@b@", which is
                // stored as "a@b".
                String[] imgData = new String[list.size()];
                String bannerStr = "";
                for (int i = 0; i < list.size(); i++) {
                    imgData[i] = list.get(i).PhotoURL;
                    bannerStr = bannerStr + list.get(i).PhotoURL + "@";
                }
                SettingPreferences sp = new SettingPreferences();
                // cache the banner URLs joined by "@", without the trailing separator
                sp.setScroolBanner(bannerStr.isEmpty() ? "" : bannerStr.substring(0, bannerStr.lastIndexOf("@")));
                // The banner's rotation is stopped before its image list is swapped and restarted
                // afterwards with the same 5000 interval used at setup.
                scrollImage.stop();
                scrollImage.setClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The listener captures this response's list, so the banner position
                        // indexes the same items that supplied the images.
                        int position = scrollImage.getPosition();
                        Intent intent = new Intent();
                        if (list.get(position).Flag.equals("1")) {
                            intent.setClass(getActivity(), PetActionDetailActivity.class);
                            intent.putExtra("id", list.get(position).DataID);
                        } else if (list.get(position).Flag.equals("2")) {
                            intent.setClass(getActivity(), PetClassDetailActivity.class);
                            intent.putExtra("id", list.get(position).DataID);
                        } else if (list.get(position).Flag.equals("3")) {
                            intent.setClass(getActivity(), PictureDetailActivity.class);
                            intent.putExtra("id", list.get(position).DataID);
                        } else if (list.get(position).Flag.equals("4")) {
                            intent.setClass(getActivity(), GroupShopDetailsActivity.class);
                            // The group-shop screen receives DataID under the key "data", where
                            // the other three targets use "id".
                            intent.putExtra("data", list.get(position).DataID);
                        }
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    }

                });
                scrollImage.setImageList(getImageList(imgData));
                scrollImage.start(5000);
            } else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == LOAD_DATA) {
                // The no-network footer is added only while there is at most one footer, so
                // repeated first-load timeouts do not add it twice.
                readCache = false;
                mListView.setFooterViewVisiable(false);
                if (mListView.getFooterViewsCount() <= 1) {
                    mListView.addFooterView(no_wifi);
                }
            } else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == REFRESH) {
                // A refresh timeout clears both pull indicators and shows a toast; the current
                // list is kept as it was.
                mListView.stopRefresh();
                mListView.stopLoadMore();
                Toast.makeText(getActivity(), "亲爱的，网络开小差咯~~休息一下再回来吧", 1 * 1000).show();
            }

        }
    };

    @Override
    public void onPause() {
        // Page statistics are reported before the fragment's own pause and resume handling.
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
