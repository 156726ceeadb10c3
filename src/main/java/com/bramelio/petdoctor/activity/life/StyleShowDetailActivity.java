/*
 * Shows the detail of one styling entry, selected by the "id" intent extra, and lets a logged-in
 * user add it to or remove it from their collection. onCreate builds the views, then InitData
 * sends the detail request (tag 0) and, if a user id is stored, a collection-status query (tag 2).
 * The save checkbox sends an add (tag 1) or a delete (tag 3). All four replies reach one
 * ResultHandler, which branches on msg.arg1 against those same numbers and updates the views, the
 * IfSave/collectionId pair and readCache. After an add or a delete, the detail is fetched again
 * with the cache turned off.
 */
package com.bramelio.petdoctor.activity.life;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.LoginActivity;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.PicInfo;
import com.bramelio.petdoctor.http.mode.ResStyleDetail;
import com.bramelio.petdoctor.uploadimage.PhotoShowActivity;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.view.AnimateFirstDisplayListener;
import com.bramelio.petdoctor.view.CircleDoubleImageView;
import com.bramelio.petdoctor.view.CustomDialog;
import com.bramelio.petdoctor.view.DampView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StyleShowDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView style_detail_context;
    private TextView style_detail_minprice, style_detail_name, style_detail_address;
    private TextView style_detail_readnum;
    private ImageView style_detail_img;
    private CircleDoubleImageView style_detail_photo;
    private CustomDialog customDialog = null;
    private DampView dampview;
    private CheckBox detail_save;
    private RelativeLayout no_wifi;
    private Button button_set;
    private View hide_view;
    private com.bramelio.petdoctor.util.ImageLoader imageLoader;
    private SettingPreferences spf;
    /**
     * 1 while the entry is in the user's collection, 0 otherwise. A checkbox click sends a delete
     * when it is 1 and an add when it is 0. Replies with arg1 1 and 2 set it to 1, and arg1 3 sets
     * it back to 0.
     */
    private int IfSave = 0;
    /**
     * Server ID of the collection record, taken from res.data.ID. CalseSaveRequest needs it to
     * delete the record, and it is reset to empty after a delete.
     */
    private String collectionId = "";
    /**
     * Picture items of the last detail reply, passed whole to PhotoShowActivity. While it is
     * empty, tapping the main image does nothing.
     */
    private List<PicInfo> list;
    private DisplayImageOptions options;
    /**
     * BeauticianID from the last detail reply. It stays empty until that reply arrives.
     */
    private String beautifulId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the window feature to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.style_show_detail_layout);
        imageLoader = new com.bramelio.petdoctor.util.ImageLoader(this);
        imageLoader.setDefaultImage(R.drawable.default_img);
        spf = new SettingPreferences();
        list = new ArrayList<>();

        // Used only for the first picture item through Universal Image Loader. RGB_565 stores 2
        // bytes per pixel instead of the 4 used by ARGB_8888, and results are cached both in
        // memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_img_fail)
                .showImageOnFail(R.drawable.default_img_fail).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();
        // initView must run first, because the handler that InitData's replies reach writes into
        // these views.
        initView();
        InitData();
    }

    private void InitData() {
        GetDetailRequest(this);
        // With no stored user id, no status query is sent and the checkbox keeps its layout state.
        if (!spf.getUserId().equals("")) {
            ChagSaveRequest(getIntent().getStringExtra("id"), spf.getUserId());
        }
    }

    private void initView() {
        setHeadBack(this);
        dampview = (DampView) findViewById(R.id.dampview);
        style_detail_context = (TextView) findViewById(R.id.style_detail_context);
        style_detail_minprice = (TextView) findViewById(R.id.style_detail_minprice);
        style_detail_name = (TextView) findViewById(R.id.style_detail_name);
        style_detail_address = (TextView) findViewById(R.id.style_detail_address);
        style_detail_readnum = (TextView) findViewById(R.id.style_detail_readnum);
        detail_save = (CheckBox) findViewById(R.id.check_detail_save);
        style_detail_img = (ImageView) findViewById(R.id.style_detail_img);
        style_detail_photo = (CircleDoubleImageView) findViewById(R.id.style_detail_photo);

        // The image is screen width wide and 80% of that tall; a 1080 px screen gives 1080×864,
        // with the cast dropping any fraction.
        style_detail_img.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth * 0.8)));
        style_detail_photo.setBorderColor(getResources().getColor(R.color.white));
        style_detail_photo.setLinerColor(getResources().getColor(R.color.backgrey));
        // The border is twice this dimension and the inner line once; a 3 px dimension gives a 6
        // px border and a 3 px line.
        int w = AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
        style_detail_photo.setBorderWidth(w * 2);
        style_detail_photo.setLigntrWidth(w);
        dampview.setImageView(style_detail_img);
        detail_save.setOnClickListener(this);
        style_detail_img.setOnClickListener(this);
        style_detail_photo.setOnClickListener(this);
        no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
        button_set = (Button) findViewById(R.id.button_set);
        button_set.setOnClickListener(this);
        hide_view = findViewById(R.id.hide_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.style_detail_img:
                // list is filled only when the detail has picture items. When the fallback single
                // photo is shown instead, the tap opens nothing.
                if (list.size() > 0) {
                    Intent intent = new Intent(this, PhotoShowActivity.class);
                    intent.putExtra("imglist", (Serializable) list);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                }
                break;
            case R.id.button_set:
                InitData();
                break;
            // Reached through the dialog listeners set below. The main button closes the dialog
            // and opens login, while dialog_delete only closes it.
            case R.id.dialog_btn:
                customDialog.dismiss();
                customDialog = null;
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.dialog_delete:
                customDialog.dismiss();
                customDialog = null;
                break;
            case R.id.check_detail_save:
                // A collected entry is deleted by its record id. Otherwise an add is sent if a
                // user id is stored, and if not, a login prompt is shown.
                if (IfSave == 1) {
                    CalseSaveRequest(collectionId);
                } else {
                    if (!spf.getUserId().equals("")) {
                        SaveRequest(getIntent().getStringExtra("id"), spf.getUserId());
                    } else {
                        // A new dialog is built only when none exists or the old one is no longer
                        // showing, so repeated taps do not stack dialogs.
                        if (customDialog == null) {
                            customDialog = new CustomDialog(this);
                            customDialog.setCanceledOnTouchOutside(false);
                            customDialog.show();
                            customDialog.setProgressMsg("登录后才能收藏哦！");
                            customDialog.setButtonOnClickListener(this);
                            customDialog.setImgOnClickListener(this);
                        } else if (!customDialog.isShowing()) {
                            customDialog = null;
                            customDialog = new CustomDialog(this);
                            customDialog.setCanceledOnTouchOutside(false);
                            customDialog.show();
                            customDialog.setProgressMsg("登录后才能收藏哦！");
                            customDialog.setButtonOnClickListener(this);
                            customDialog.setImgOnClickListener(this);
                        }
                    }
                }
                break;
            case R.id.style_detail_photo:
                // Before any detail reply, beautifulId is still the empty string, and that is what
                // gets sent.
                Intent intent = new Intent(this, BeautiOwnDetailActivity.class);
                intent.putExtra("id", beautifulId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Passed to every detail request. It starts true, and after the first add or delete it becomes
     * false for good, so later retries from button_set also skip the cache.
     */
    private boolean readCache = true;
    private ResultHandler handler = new ResultHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Detail reply: hide the loading cover and the no-network panel, then show the
            // content.
            if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 == 0) {
                hide_view.setVisibility(View.GONE);
                no_wifi.setVisibility(View.GONE);
                dampview.setVisibility(View.VISIBLE);


                ResStyleDetail res = (ResStyleDetail) msg.obj;
                setHeadTitle(res.data.Title);
                style_detail_context.setText(res.data.Content);
                style_detail_minprice.setText(res.data.ReferencePrice);
                style_detail_name.setText(res.data.BeauticianName);
                // The address line is the hospital name and address joined by "-".
                style_detail_address.setText(res.data.HospitalName + "-" + res.data.HospitalAddress);
                style_detail_readnum.setText(res.data.ReadNum);
                imageLoader.DisplayImage(res.data.BeaPhotoURL_FaceCover, style_detail_photo);

                // With picture items, the first item's original photo is loaded with the options
                // above. Without them, the entry's own photo goes through the app's loader, and
                // list keeps its previous contents.
                if (res.data.Picture.items != null && res.data.Picture.items.size() > 0) {
                    list.clear();
                    list.addAll(res.data.Picture.items);
                    String imageUrl = res.data.Picture.items.get(0).PhotoURL_Original;
                    ImageLoader.getInstance().displayImage(imageUrl, style_detail_img, options, new AnimateFirstDisplayListener());
                } else {
                    //异步加载原始图
                    imageLoader.DisplayImage(res.data.PhotoURL_Original, style_detail_img);
                }

                beautifulId = res.data.BeauticianID;

            } else if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 == 2) {
                // Status reply: any msg other than "未收藏" counts as collected. The not-collected
                // branch only unchecks the box and leaves IfSave and the label as they are.
                ResStyleDetail res = (ResStyleDetail) msg.obj;
                if (!res.msg.equals("未收藏")) {
                    detail_save.setText("取消收藏");
                    detail_save.setChecked(true);
                    IfSave = 1;
                    collectionId = res.data.ID;
                } else {
                    detail_save.setChecked(false);
                }

            } else if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 == 1) {
                // Add succeeded: mirror the collected state, then fetch the detail again without
                // the cache, passing a null context instead of the activity.
                ResStyleDetail res = (ResStyleDetail) msg.obj;
                detail_save.setText("取消收藏");
                detail_save.setChecked(true);
                IfSave = 1;
                collectionId = res.data.ID;
                readCache = false;
                GetDetailRequest(null);
                TagUtil.showToast("收藏成功");
            } else if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 == 3) {
                // Delete succeeded: restore the uncollected label and state and drop the record id
                // before fetching again.
                detail_save.setText("点我收藏");
                detail_save.setChecked(false);
                IfSave = 0;
                collectionId = "";
                readCache = false;
                GetDetailRequest(null);
                TagUtil.showToast("取消收藏");
            } else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == 0) {
                // Only a timeout on the detail request (arg1 0) is handled here; it swaps the
                // content for the no-network panel.
                hide_view.setVisibility(View.GONE);
                no_wifi.setVisibility(View.VISIBLE);
                dampview.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 网络请求详情
     */
    private void GetDetailRequest(Context context) {
        // A missing extra would be concatenated into the URL as the text "null".
        String id = getIntent().getStringExtra("id");
        String url = "http://203.0.113.10:90/PET/Index.aspx?method=get_modeling_info&modeling=" + id;
        CacheRequestTask task = new CacheRequestTask(context, handler, url);
        // The first argument, 0, is the tag the handler checks in msg.arg1 for detail replies.
        task.startAsyncTask(0, readCache, new ResStyleDetail());
    }

    /**
     * 添加收藏网络请求
     */
    private void SaveRequest(String id, String userid) {
        // The reply is tagged 1 and parsed into a ResStyleDetail; no activity context is passed.
        String url = "http://203.0.113.10:90/USR/Index.aspx?method=add_Collection&dataID=" + id + "&userid=" + userid + "&flag=6";
        RequstClient.get(url, new HttpResponseHandler(null, handler, 1, new ResStyleDetail()));
    }

    /**
     * 查询收藏网络请求
     */
    private void ChagSaveRequest(String id, String userid) {
        // The reply is tagged 2. The handler reads only res.msg and, when collected, res.data.ID.
        String url = "http://203.0.113.10:90/USR/Index.aspx?method=get_collection&dataID=" + id + "&userid=" + userid + "&flag=6";
        RequstClient.get(url, new HttpResponseHandler(null, handler, 2, new ResStyleDetail()));
    }

    /**
     * 取消收藏网络请求
     */
    private void CalseSaveRequest(String id) {
        // The reply is tagged 3. This request uses the collection record id, not the entry id.
        String url = "http://203.0.113.10:90/USR/Index.aspx?method=del_collection&collectionID=" + id;
        RequstClient.get(url, new HttpResponseHandler(null, handler, 3, new ResStyleDetail()));
    }


    @Override
    protected void onResume() {
        // Paired with the StatService call in onPause so page statistics cover the visible period.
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
        // Registers this activity with the application object.
        AppApplication.getInstance().addActivity(this);
    }

}
