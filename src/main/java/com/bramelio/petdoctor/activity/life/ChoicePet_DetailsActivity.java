/*
 * Shows the detail page of one recommended pet, whose ID arrives from ChoicePetActivity as the
 * "recommendId" string extra. initView looks up the views the handler fills and then requests the
 * record. ChoicePetDetailsHandler writes the result straight into this activity's package-private
 * fields. Once the data has loaded, tapping the pet image opens PhotoShowActivity with the three
 * image URLs the handler left in imgStr, and button_set repeats the request.
 */
package com.bramelio.petdoctor.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.PetrecommendInfo;
import com.bramelio.petdoctor.http.mode.PicInfo;
import com.bramelio.petdoctor.uploadimage.PhotoShowActivity;
import com.bramelio.petdoctor.util.Environments;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.view.ReboundScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChoicePet_DetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so the handler reaches it through the class; each initView replaces it with a loader
     * built for the newest detail activity, and every handler then uses that one.
     */
    static ImageLoader imageLoader;
    String recommendId = null;
    /**
     * Null until a successful response arrives; the handler then fills it with the flank, front
     * and back image URLs.
     */
    String[] imgStr = null;
    ResultHandler handler = new ChoicePetDetailsHandler(this);
    TextView detail_number;
    private Button button_set;
    private LinearLayout detail_proportian_grey_IQ;
    private FrameLayout frame;
    private static int width;
    private ReboundScrollView roundScroll;
    ImageView pet_show_image;
    ImageView choice_detail_image;
    LinearLayout detail_proportian_blue_IQ, detail_proportian_blue_FY,
            detail_proportian_blue_HL, detail_proportian_blue_GD;
    TextView deatai_IQ_proportian, deatai_FY_proportian,
            deatai_HL_proportian, deatai_GD_proportian;
    TextView choice_name, choice_ename, choice_mixprice, choice_maxprice,
            choice_PetFigure, choice_PetWeight, choice_PetShoulder,
            choice_PetSourceArea, choice_PetHair, choice_PetStory;
    RelativeLayout no_wifi;

    /**
     * Set by the handler from the response, then capped to "100" for drawing the bars; they stay
     * strings throughout.
     */
    String PetIQ, PetFriendly, PetHairRemoval, PetFeedDifficulty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_detail);
        width = mScreenWidth - Environments.dip2px(20);
        initView();
    }

    private void initView() {
        setHeadBack(this);
        setHeadTitle("宠物详情");
        // Created before the request is sent, so the handler finds a loader when the response
        // arrives.
        imageLoader = new ImageLoader(this);
        imageLoader.setDefaultImage(R.drawable.defalut_big_img);
        choice_detail_image = (ImageView) findViewById(R.id.choice_detail_image);
        roundScroll = (ReboundScrollView) findViewById(R.id.roundScroll);
        pet_show_image = (ImageView) findViewById(R.id.pet_show_image);
        pet_show_image.setOnClickListener(this);
        detail_proportian_grey_IQ = (LinearLayout) findViewById(R.id.detail_proportian_grey_IQ);
        detail_proportian_blue_IQ = (LinearLayout) findViewById(R.id.detail_proportian_blue_IQ);
        detail_proportian_blue_FY = (LinearLayout) findViewById(R.id.detail_proportian_blue_FY);
        detail_proportian_blue_HL = (LinearLayout) findViewById(R.id.detail_proportian_blue_HL);
        detail_proportian_blue_GD = (LinearLayout) findViewById(R.id.detail_proportian_blue_GDC);
        deatai_IQ_proportian = (TextView) findViewById(R.id.deatai_IQ_proportian);
        deatai_FY_proportian = (TextView) findViewById(R.id.deatai_FY_proportian);
        deatai_HL_proportian = (TextView) findViewById(R.id.deatai_HL_proportian);
        deatai_GD_proportian = (TextView) findViewById(R.id.deatai_GD_proportian);
        frame = (FrameLayout) findViewById(R.id.detail_frame);

        choice_name = (TextView) findViewById(R.id.choice_name);
        choice_ename = (TextView) findViewById(R.id.choice_ename);
        choice_mixprice = (TextView) findViewById(R.id.choice_mixprice);
        choice_maxprice = (TextView) findViewById(R.id.choice_maxprice);
        choice_PetFigure = (TextView) findViewById(R.id.choice_PetFigure);
        choice_PetWeight = (TextView) findViewById(R.id.choice_PetWeight);
        choice_PetShoulder = (TextView) findViewById(R.id.choice_PetShoulder);
        choice_PetSourceArea = (TextView) findViewById(R.id.choice_PetSourceArea);
        choice_PetHair = (TextView) findViewById(R.id.choice_PetHair);
        choice_PetStory = (TextView) findViewById(R.id.choice_PetStory);

        detail_number = (TextView) findViewById(R.id.detail_number);
        // A missing extra gives null, and string concatenation then puts "null" into the request
        // URL.
        recommendId = getIntent().getStringExtra("recommendId");
        // The request starts before no_wifi and button_set are looked up; the handler dereferences
        // no_wifi, so this order relies on the response being delivered after initView returns.
        PetrecommendInfoRequest(recommendId);
        no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
        button_set = (Button) findViewById(R.id.button_set);
        button_set.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pet_show_image:
                // Taps before the data loads do nothing, because imgStr is still null.
                if (imgStr != null) {
                    List<PicInfo> picList = new ArrayList<PicInfo>();
                    for (int i = 0; i < imgStr.length; i++) {
                        PicInfo infoa = new PicInfo();
                        infoa.PhotoURL_Original = imgStr[i];
                        picList.add(infoa);
                    }
                    Intent intent = new Intent(this, PhotoShowActivity.class);
                    // The cast works because picList is an ArrayList, which is Serializable;
                    // writing the extra also needs PicInfo to be serializable.
                    intent.putExtra("imglist", (Serializable) picList);
                    intent.putExtra("id", 0);
                    startActivity(intent);
                }
                break;
            case R.id.button_set:
                // Reads the same intent extra again, so a retry always asks for the pet that
                // opened this page.
                recommendId = getIntent().getStringExtra("recommendId");
                PetrecommendInfoRequest(recommendId);
                break;
            default:
                break;
        }
    }

    private void PetrecommendInfoRequest(String recommendid) {
        String url = "http://203.0.113.10:90/LMU/"
                + "Index.aspx?method=get_petrecommend_info&recommendid=" + recommendid;
        // Flag 0 with cache reads fixed at true: unlike the list screen, the detail request never
        // turns caching off, and the handler ignores arg1.
        new CacheRequestTask(this, handler, url).startAsyncTask(0,
                true, new PetrecommendInfo());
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
