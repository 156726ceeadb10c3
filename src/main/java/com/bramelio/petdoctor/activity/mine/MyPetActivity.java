/*
 * Shows the user's pet header and a paged list of daily records grouped by year, and lets the user
 * delete records. onCreate sends the pet-info request, then initView draws the header from stored
 * preferences and requests page one of the records. Every reply comes back through the single
 * ResultHandler, which uses msg.arg1 to choose a branch. Pet info is written to preferences and
 * redrawn by setInfo. A page-one reply rebuilds groupa_list and child_list, a later page appends
 * to them and regroups them, and a delete reply shows the server's message. Scrolling to the
 * bottom asks for the next page until pageindex equals totlaNum, and returning from a screen
 * started with REQUESTCODE reloads page one.
 */
package com.bramelio.petdoctor.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.StatusExpandAdapter;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.DailyrecordList;
import com.bramelio.petdoctor.http.mode.QueryPetInfo;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.http.mode.ResDailyrecordList;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.view.BorderScrollView;
import com.bramelio.petdoctor.view.CircleImageView;
import com.bramelio.petdoctor.view.DelDialog;
import com.bramelio.petdoctor.view.MyExpandableListView;
import com.bramelio.petdoctor.view.OnScrollChangedListenerSimple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 *
 *我的宠物
 */
public class MyPetActivity extends BaseActivity implements View.OnClickListener {

    private MyExpandableListView expandlistView;
    private static final String STR_TOAST = "记录您爱宠一点一滴的爪印...";
    /**
     * These values go out as the request flag and come back as msg.arg1. The handler routes
     * successful query replies with msg.arg1 < DAILYRECORD, so DAILYRECORD must stay larger than
     * every query code. The value 3 is taken by REQUESTCODE.
     */
    private static final int QUERYPETINFO = 0, QUERYDAILYRECORD = 1,
            QUERYDAILYRECORD_REFRESH = 2, DAILYRECORD = 4;
    /**
     * Shared by the pet-edit and record screens. onActivityResult reloads on this code whatever
     * the resultCode is, so cancelling a launched screen also reloads.
     */
    public static final int REQUESTCODE = 3;
    /**
     * Stays "-1" only until onCreate reads the stored ID; the pet-info reply replaces it again.
     */
    private String petId = "-1";
    /**
     * pageindex is the 1-based page last requested, and totlaNum is the parsed count field of the
     * latest record reply. The scroll listener compares the two directly. Example: with count "3",
     * reaching the bottom fetches page 2, then page 3, and then stops because pageindex equals 3.
     */
    private int pageindex = 1, totlaNum = 0;
    private TextView  text_name_mypet, text_petage_mypet;
    private CircleImageView  circleImg;
    private BorderScrollView sView = null;
    /**
     * Each groupa_list entry is a four-character year key, and child_list index i is meant to hold
     * the records of year groupa_list[i]. The adapter built in GetExpend reads these same list
     * objects.
     */
    private List<String> groupa_list = new ArrayList<String>();// 一级item
    private List<List<DailyrecordList>> child_list = new ArrayList<List<DailyrecordList>>();// 二级item
    private StatusExpandAdapter statusAdapter;
    /**
     * Created after QueryPetInfo_Request has been sent; the handler writes the pet fields into it
     * when that reply arrives.
     */
    private SettingPreferences sPreferences = null;
    private ImageLoader imageLoader;
    private View no_data;
    private RelativeLayout no_wifi;
    private Button button_set;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypet_layout);
        imageLoader = new ImageLoader(this);
        imageLoader.setDefaultImage(R.drawable.default_img);
        // Sent before initView, so the header can be drawn from stored values first and refreshed
        // when this reply lands.
        QueryPetInfo_Request();
        sPreferences = new SettingPreferences();
        // petId comes from the preferences here, before the pet-info reply has refreshed it, so the
        // first record request uses the previously stored pet ID.
        petId = sPreferences.getPetID();
        initView();

    }

    /*
     * 初始化控件
     */
    private void initView() {
        sView = (BorderScrollView) findViewById(R.id.mypet_ScrollView);
        // Puts the pivot for scale and rotation transforms on the view's top edge.
        sView.setPivotY(0);
        findViewById(R.id.head_back).setOnClickListener(this);
        // 清单列表
        expandlistView = (MyExpandableListView) findViewById(R.id.pet_expandlist);
        text_name_mypet = (TextView) findViewById(R.id.text_name_mypet);
        text_petage_mypet = (TextView) findViewById(R.id.text_petage_mypet);
        findViewById(R.id.mypet_linearLayout).setOnClickListener(this);
        findViewById(R.id.linear_minutes).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        findViewById(R.id.linear_minutes).setOnClickListener(this);
        circleImg = (CircleImageView) findViewById(R.id.mypet_img);
        circleImg.setBorderColor(getResources().getColor(R.color.white));
        int w = AppApplication.getInstance().getResources()
                .getDimensionPixelOffset(R.dimen.imageview_border_width);
        // The border is twice the dimension value; for example, a 2px dimension gives a 4px white
        // ring.
        circleImg.setBorderWidth(w * 2);
        circleImg.setOnClickListener(this);

        // Reuses the shared no-data include: the first text line is hidden and the second shows
        // the prompt, so this screen's empty state reads as an invitation to add a record.
        no_data = (LinearLayout) findViewById(R.id.include_no_data);
        no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
        findViewById(R.id.textView_data).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.textView_data2)).setText(STR_TOAST);
        ImageView imageView_nodata = (ImageView) findViewById(R.id.imageView_nodata);
        imageView_nodata.setMaxHeight(100);
        imageView_nodata.setMaxWidth(100);
        imageView_nodata.setImageDrawable(getResources().getDrawable(R.drawable.mypetnomessage));
        // Tapping the empty-state image opens the record editor, just like linear_minutes.
        imageView_nodata.setOnClickListener(this);

        button_set = (Button) findViewById(R.id.button_set);
        button_set.setOnClickListener(this);
        /**
         * 滚动到底部的监听
         */
        sView.setOnScrollChangedListener(new OnScrollChangedListenerSimple() {

            @Override
            public void onScrollBottom() {
                // Only the bottom-of-scroll event triggers paging. The REFRESH flag makes the
                // handler append the page instead of replacing the lists.
                if (totlaNum != pageindex) {
                    pageindex++;
                    QueryDailyrecordList_Request(QUERYDAILYRECORD_REFRESH, null);
                }

            }
        });
        // The header is drawn from preferences, then page one is requested. pageindex is reset so
        // that paging restarts from the first page.
        setInfo();
        pageindex = 1;
        QueryDailyrecordList_Request(QUERYDAILYRECORD, null);
    }

    /**
     * 获取Expend列表数据
     */
    private void GetExpend() {

        // A new adapter over the same shared lists is built on every load, and the group and child
        // listeners are attached again each time.
        statusAdapter = new StatusExpandAdapter(this, child_list, groupa_list);

        // 为清单列表设置adapter
        expandlistView.setAdapter(statusAdapter);
        expandlistView.setGroupIndicator(null);
        statusAdapter.notifyDataSetChanged();

        // Right after setAdapter all groups are collapsed, so the flat item count equals the group
        // count; each group is then expanded.
        int groupCount = expandlistView.getCount();
        for (int i = 0; i < groupCount; i++) {
            expandlistView.expandGroup(i);
        }
        expandlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // Returning true consumes group clicks, so the expanded year groups cannot be
                // collapsed by tapping.
                return true;
            }
        });
        /** 列表item点击监听 */
        expandlistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition,
                                        final int childPosition, long id) {

                // Every child tap opens a confirmation dialog; only its delete button acts.
                final DelDialog delDialog = DelDialog.createDialog(MyPetActivity.this);
                delDialog.show();

                delDialog.setOnDelClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The ID is read before the row is removed. The row is dropped locally
                        // right away, without waiting for the delete reply, which only produces a
                        // toast.
                        String dailyrecord = child_list.get(groupPosition).get(childPosition).ID;
                        DeleteDailyrecord_Request(dailyrecord);
                        child_list.get(groupPosition).remove(childPosition);


                        statusAdapter.notifyDataSetChanged();
                        delDialog.dismiss();
                    }
                });
                // Returning false leaves the child click unconsumed, so the list's default
                // handling still runs.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.mypet_linearLayout:
            // Both the header row and the avatar open the edit screen in "pet" mode with the
            // current petId.
            case R.id.mypet_img:

                Intent intent = new Intent(this, ModifyInfoActivity.class);
                intent.putExtra("myType", "pet");
                intent.putExtra("petId", petId);
                startActivityForResult(intent, REQUESTCODE);

                break;
            case R.id.linear_minutes:
                // "宠物昵称" is the placeholder that setInfo shows when no nickname is stored. The
                // toast only nudges the user, and the record screen opens regardless.
                if (text_name_mypet.getText().toString().trim().equals("宠物昵称")) {
                    Toast.makeText(this, "快去完善您的宠物信息吧！", Toast.LENGTH_LONG).show();
                }
                Intent intent2 = new Intent(this, DailyrecordActivity.class);
                intent2.putExtra("petId", petId);
                startActivityForResult(intent2, REQUESTCODE);
                break;
            case R.id.imageView_nodata:
                if (text_name_mypet.getText().toString().trim().equals("宠物昵称")) {
                    Toast.makeText(this, "快去完善您的宠物信息吧！", Toast.LENGTH_LONG).show();
                }
                Intent intent3 = new Intent(this, DailyrecordActivity.class);
                intent3.putExtra("petId", petId);
                startActivityForResult(intent3, REQUESTCODE);
                break;

            // Redraws the header and reloads page one, the same sequence used after returning from
            // a launched screen.
            case R.id.button_set:
                setInfo();
                pageindex = 1;
                QueryDailyrecordList_Request(QUERYDAILYRECORD, null);
                break;
            default:
                break;
        }

    }

    /**
     * 做请求
     *
     * @param flag
     * @param context
     */
    private void QueryDailyrecordList_Request(int flag, Context context) {
        // petId and pageindex are concatenated into the query string without encoding.
        String url = "http://203.0.113.1:90/PET/Index.aspx?method=get_dailyrecord_list&petID=" + petId + "&pageindex="
                + pageindex;

        // The flag picks the handler branch for the reply. Every call here passes a null context.
        RequstClient.get(
                url,
                new HttpResponseHandler(context, handler, flag, new ResDailyrecordList()));
    }

    /**
     * 做请求
     */
    private void QueryPetInfo_Request() {
        // A fresh SettingPreferences is used because onCreate calls this before sPreferences is
        // assigned.
        String userid = new SettingPreferences().getUserId();
        String url = "http://203.0.113.1:90/PET/Index.aspx?method=get_pet_info&userid=" + userid;

        RequstClient.get(
                url,
                new HttpResponseHandler(null, handler, QUERYPETINFO,
                        new QueryPetInfo()));
    }

    /**
     * Called from the delete dialog with the record's ID. Unlike the queries, it passes this
     * activity as the context.
     */
    private void DeleteDailyrecord_Request(String daily) {
        String url = "http://203.0.113.1:90/PET/Index.aspx?method=del_dailyrecord&dailyrecordid=" + daily;
        RequstClient.get(
                url,
                new HttpResponseHandler(this, handler, DAILYRECORD,
                        new ResBase()));
    }

    /**
     * 当通线程处理完数据发送handler
     */
    private ResultHandler handler = new ResultHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Successful replies to the three queries (arg1 0, 1 and 2) go to the switch. A
            // successful delete (arg1 4) goes to the last branch. A timeout is handled only for
            // page-one loads.
            if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 < DAILYRECORD) {
                switch (msg.arg1) {
                    case QUERYPETINFO:
                        QueryPetInfo petInfo = (QueryPetInfo) msg.obj;
                        // The reply wraps the pet fields in a nested QueryPetInfo under data.
                        QueryPetInfo petInfo1 = petInfo.data;
                        sPreferences.setPetAge(petInfo1.PetAge);
                        sPreferences.setPetNickName(petInfo1.PetNickName);
                        sPreferences.setPetHobby(petInfo1.Hobby);
                        sPreferences.setPetBrandName(petInfo1.PetBrandName);
                        sPreferences
                                .setPetPhotoURL_FaceIcon(petInfo1.PetPhotoURL_FaceIcon);
                        sPreferences.setPetCatalogName(petInfo1.CatalogName);
                        sPreferences.setPetID(petInfo1.ID);
                        // After this, later record requests and launched screens use the server's
                        // pet ID instead of the stored one.
                        petId = petInfo1.ID;
                        sPreferences.setPetSex(petInfo1.PetSex);
                        setInfo();
                        break;
                    case QUERYDAILYRECORD:
                        ResDailyrecordList resDai = (ResDailyrecordList) msg.obj;

                        // A fresh page-one load rebuilds groupa_list and child_list from this page
                        // alone.
                        groupa_list.clear();
                        List<DailyrecordList> daiList = new ArrayList<DailyrecordList>();
                        daiList.addAll((resDai.data).items);
                        // count arrives as a string; a non-numeric value makes parseInt throw.
                        totlaNum = Integer.parseInt((resDai.data).count);
                        for (int i = 0; i < daiList.size(); i++) {
                            // The first four characters of AddTime are the group key; an AddTime
                            // shorter than four characters throws here.
                            String times = daiList.get(i).AddTime.substring(0, 4);
                            groupa_list.add(times);
                        }

                        // Duplicate years are removed through a HashSet. The group order comes
                        // from reversing the set's iteration order, not from sorting.
                        HashSet<String> years = new HashSet<String>(groupa_list);
                        groupa_list.clear();
                        groupa_list.addAll(years);

                        Collections.reverse(groupa_list);

                        // The children are rebuilt from scratch for every year in groupa_list, from
                        // the records of this page in daiList.
                        child_list.clear();
                        // For each year, the page's records with that key are copied into new
                        // objects holding only AddTime, Content and ID, keeping server order
                        // within the year.
                        for (int j = 0; j < groupa_list.size(); j++) {
                            List<DailyrecordList> childlist = new ArrayList<DailyrecordList>();
                            for (int i = 0; i < daiList.size(); i++) {
                                if (groupa_list.get(j).equals(
                                        daiList.get(i).AddTime.substring(0, 4))) {
                                    DailyrecordList info = new DailyrecordList();
                                    info.AddTime = daiList.get(i).AddTime;
                                    info.Content = daiList.get(i).Content;
                                    info.ID = daiList.get(i).ID;
                                    childlist.add(info);
                                }
                            }
                            child_list.add(childlist);
                        }
                        // Every year in groupa_list gets one child list, so both sizes are equal
                        // here. An empty page shows the no-data view.
                        if (child_list.size() > 0 || groupa_list.size() > 0) {
                            expandlistView.setVisibility(View.VISIBLE);
                            no_data.setVisibility(View.GONE);
                        } else {
                            expandlistView.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }

                        GetExpend();
                        break;
                    case QUERYDAILYRECORD_REFRESH:

                        ResDailyrecordList resDai2 = (ResDailyrecordList) msg.obj;
                        List<DailyrecordList> daiList2 = new ArrayList<DailyrecordList>();
                        daiList2.addAll((resDai2.data).items);
                        totlaNum = Integer.parseInt((resDai2.data).count);
                        String strs = null;
                        List<String> groupa_lists = new ArrayList<String>();
                        for (int i = 0; i < daiList2.size(); i++) {
                            String times = daiList2.get(i).AddTime.substring(0, 4);
                            // A year is added only when it differs from the previous record's
                            // year, so only adjacent records share a group. Example: years A, A, B
                            // give [A, B], while A, B, A give [A, B, A].
                            if (!times.equals(strs)) {
                                strs = times;
                                groupa_lists.add(times);
                            }
                        }
                        // 对二级列表数据进行封装
                        for (int j = 0; j < groupa_lists.size(); j++) {
                            List<DailyrecordList> childlist = new ArrayList<DailyrecordList>();
                            // With more than one year on the page, records are filtered per year.
                            // With exactly one year, the page's record objects are added as they
                            // are.
                            if (groupa_lists.size() != 1) {
                                for (int i = 0; i < daiList2.size(); i++) {

                                    if (groupa_lists.get(j).equals(
                                            daiList2.get(i).AddTime.substring(0, 4))) {
                                        DailyrecordList info = new DailyrecordList();
                                        info.AddTime = daiList2.get(i).AddTime;
                                        info.Content = daiList2.get(i).Content;
                                        info.ID = daiList2.get(i).ID;
                                        childlist.add(info);
                                    }
                                }
                            } else {
                                childlist.addAll(daiList2);
                            }
                            // Years that matched no record add no child list.
                            if (childlist.size() != 0)
                                child_list.add(childlist);
                        }

                        // This page's years go after the years already shown, mirroring how its
                        // child lists were appended above.
                        for (int k = 0; k < groupa_lists.size(); k++) {
                            groupa_list.add(groupa_lists.get(k));
                        }
                        // 用于测试之前数据的长度

                        List<String> groupa_list_s = new ArrayList<String>();
                        groupa_list_s.addAll(groupa_list);
                        HashSet<String> allYears = new HashSet<String>(groupa_list);
                        groupa_list.clear();
                        groupa_list.addAll(allYears);
                        Collections.reverse(groupa_list);
                        if (groupa_list_s.size() != groupa_list.size()) {
                            List<List<DailyrecordList>> child_list2 = new ArrayList<List<DailyrecordList>>();
                            child_list2.addAll(child_list);
                            child_list.clear();
                            // The rebuild gathers every record from every old child list whose
                            // year matches, giving one merged list per year in groupa_list order.
                            // Years with no records are skipped.
                            for (int k = 0; k < groupa_list.size(); k++) {
                                String groupYear = groupa_list.get(k);
                                List<DailyrecordList> childlist2 = new ArrayList<DailyrecordList>();
                                for (int l = 0; l < child_list2.size(); l++) {
                                    for (int l2 = 0; l2 < child_list2.get(l).size(); l2++) {

                                        String year = child_list2.get(l).get(l2).AddTime.substring(0, 4);
                                        if (groupYear.equals(year)) {
                                            DailyrecordList info = new DailyrecordList();
                                            info.AddTime = child_list2.get(l)
                                                    .get(l2).AddTime;
                                            info.Content = child_list2.get(l)
                                                    .get(l2).Content;
                                            info.ID = child_list2.get(l).get(l2).ID;
                                            childlist2.add(info);
                                        }
                                    }
                                }
                                if (childlist2.size() != 0)
                                    child_list.add(childlist2);
                            }
                        }
                        GetExpend();
                        break;

                    default:
                        break;
                }
                // Any successful query reply hides the no-network view and shows the list.
                no_wifi.setVisibility(View.GONE);
                expandlistView.setVisibility(View.VISIBLE);
            } else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == QUERYDAILYRECORD) {
                // Only a page-one timeout swaps the list for the no-network view; timeouts on
                // later pages change nothing on screen.
                no_wifi.setVisibility(View.VISIBLE);
                expandlistView.setVisibility(View.GONE);
            } else if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 == DAILYRECORD) {
                ResBase rb = (ResBase) msg.obj;
                // The delete reply shows the server's msg text; the row was already removed in the
                // dialog handler.
                Toast.makeText(MyPetActivity.this, rb.msg, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUESTCODE is checked, so a result from either launched screen redraws the header
        // and restarts paging at page one.
        if (requestCode == REQUESTCODE) {
            setInfo();
            pageindex = 1;
            QueryDailyrecordList_Request(
                    MyPetActivity.QUERYDAILYRECORD, null);
        }
    }

    /**
     * 设置置顶和头部信息
     */
    private void setInfo() {
        // The header comes from preferences only. An empty nickname shows the placeholder name and
        // age "0", and the age gets a months suffix, so a stored age "6" is shown as "6个月".
        String img = sPreferences.getPetPhotoURL_FaceIcon();
        imageLoader.DisplayImage(img, circleImg);
        String age = "0";
        String name = "宠物昵称";
        if (sPreferences.getPetNickName().equals("")) {
            name = "宠物昵称";
            age = "0";
        } else {
            name = sPreferences.getPetNickName();
            age = sPreferences.getPetAge();
        }
        text_name_mypet.setText(name);
        text_petage_mypet.setText(age + "个月");
    }

    @Override
    protected void onResume() {
        StatService.onResume(this); // 统计
        super.onResume();
    }

    @Override
    protected void onPause() {
        StatService.onPause(this); // 统计
        super.onPause();
    }

    /**
     * 将当前activity添加进集合
     */
    @Override
    protected void addActivity() {
        AppApplication.getInstance().addActivity(this);
    }

}
