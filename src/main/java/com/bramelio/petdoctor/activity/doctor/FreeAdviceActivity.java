/*
 * Hosts three fragment tabs in a ViewPager, with a RadioGroup tab strip above it and an image
 * indicator that slides under the checked tab. onCreate runs init, initView and setListener in
 * that order. The first step looks up the views. The second sizes the indicator and the tab
 * buttons and attaches the adapter. The third links the pager and the strip both ways: selecting a
 * page clicks the matching radio button, and checking a radio button animates the indicator and
 * moves the pager. The adapter caches the first two fragments in fields, so the second one can be
 * refreshed each time its page is selected.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;

/**
 * 免费咨询页面
 *
 */

public class FreeAdviceActivity extends FragmentActivity implements View.OnClickListener{
    //声明控件
    private RadioGroup free_content;
    private ImageView free_indicator;
    private ViewPager free_ViewPager;

    private LayoutInflater mInflater;

    private TabFragmentPagerAdapter mAdapter;

    /**
     * Set in initView to the screen width divided by the tab count, e.g. 1080 px / 3 = 360 px.
     * Each radio button gets this same width, so the indicator spans exactly one tab.
     */
    private int indicatorWidth;//指示条的宽度，总宽度/tab数量
    /**
     * Start x of the next indicator animation. After each check it becomes the left edge of the
     * checked button, so each slide starts where the previous one ended.
     */
    int currentIndicatorLeft = 0;//当前指示条的左边距


    public static boolean reflashMyListView = false;

    /**
     * Filled lazily by the adapter's getItem and reused on later calls; my_frag is also recaptured
     * in instantiateItem.
     */
    WantAdviceFragment want_frag=null;
    MyAdviceFragment my_frag=null;

//提示信息
    String[] mytabTitle = {"我要咨询", "我的咨询", "热门咨询"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_advice_layout);
        AppApplication.getInstance().addActivity(this);
        //添加布局管理器
        mInflater = LayoutInflater.from(this);
        findViewById(R.id.head_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.head_title)).setText("免费咨询");
        // init must run first because initView and setListener use the views it looks up.
        init();
        initView();
        setListener();
    }
    private void init() {
        free_content = (RadioGroup) findViewById(R.id.free_radiogroup);
        free_indicator = (ImageView) findViewById(R.id.free_nagvige);
        free_ViewPager = (ViewPager) findViewById(R.id.mViewPager1);
    }

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The tab count comes from mytabTitle, so adding a title narrows every tab and indicator
        // automatically.
        indicatorWidth = dm.widthPixels / mytabTitle.length;

        //初始化指示条的宽度
        ViewGroup.LayoutParams cursor_Params = free_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
        free_indicator.setLayoutParams(cursor_Params);

        //初始化指示条
        initNavigation();

        FragmentManager fm = getSupportFragmentManager();
        mAdapter = new TabFragmentPagerAdapter(fm);
        free_ViewPager.setAdapter(mAdapter);

        //设置默认选中第1个，会执行RadioGroup的监听中的逻辑代码
        free_content.check(0);
    }
    /**
     * 初始化导航条
     */
    private void initNavigation() {
        free_content.removeAllViews();
        for(int i = 0;i<mytabTitle.length;i++){
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.free_radiogroup_item, null);
            // Each button's id equals its index, so the checkedId passed to the check listener
            // serves both as a child index and as a pager position.
            rb.setId(i);
            rb.setText(mytabTitle[i]);
            rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,ViewGroup.LayoutParams.MATCH_PARENT));
            free_content.addView(rb);
        }
    }
    //设置监听器
    private void setListener() {
        // 设置滑动监听
        free_ViewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    /**
                     * state滑动中的状态 有三种状态（0，1，2） 1：正在滑动 2：滑动完毕 0：什么都没做。
                     */
                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    /**
                     * position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比
                     * offsetPx:当前页面偏移的像素位置
                     */
                    @Override
                    public void onPageScrolled(int position, float offset, int offsetPx) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Page 1 holds MyAdviceFragment. It is refreshed on every selection, but
                        // only once the adapter has created or recaptured it.
                        if(position==1){
                            if(my_frag!=null){
                                my_frag.refreshData();
                            }
                        }
                        // Clicking the radio button checks it and runs onCheckedChanged, which
                        // moves the indicator. That listener's setCurrentItem targets the page
                        // that is already shown.
                        if(free_content!=null&&free_content.getChildCount()>position){
                            ((RadioButton) free_content.getChildAt(position)).performClick();
                        }
                    }
                });
        free_content
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // getChildAt returns null for an id that is not a child index, such as -1
                        // when the group's check is cleared, so no animation or page change
                        // happens then.
                        if (free_content.getChildAt(checkedId) != null) {

                            // Moves only along x, from the last recorded left edge to the checked
                            // button's left edge.
                            TranslateAnimation animation = new TranslateAnimation(
                                    currentIndicatorLeft,
                                    ((RadioButton) free_content.getChildAt(checkedId)).getLeft(), 0f, 0f);

                            animation.setInterpolator(new LinearInterpolator());
                            // 动画的执行时间指示条移动的速度
                            animation.setDuration(100);
                            // The animation does not move the view's layout, so fill-after is what
                            // keeps the indicator drawn at the end position until the next slide.
                            animation.setFillAfter(true);
                            // 开始动画
                            free_indicator.startAnimation(animation);
                            free_ViewPager.setCurrentItem(checkedId);
                            // 记录当前 下标的距最左侧的 距离
                            currentIndicatorLeft = ((RadioButton) free_content
                                    .getChildAt(checkedId)).getLeft();

                        }
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            default:
                break;
        }
    }



    class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return mytabTitle.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 reuse their cached fragments. Position 2 builds a new
            // HotAdviceFragment on each call. Any other position returns null, which getCount
            // (three titles) keeps from being requested.
            Fragment ft=null;
            if(position==0){
                if(want_frag==null){
                    want_frag = new WantAdviceFragment();
                    ft= want_frag;
                }else{
                    ft= want_frag;
                }

            }else if(position==1){
                if(my_frag==null){
                    my_frag = new MyAdviceFragment();
                    ft= my_frag;
                }else{
                    ft= my_frag;
                }

            }else if(position==2){
                ft= new HotAdviceFragment();
            }

            return ft;
        }

        //重建后复用已保存的页面时不调用getItem，在这里取回我的咨询页面
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns a fragment the FragmentManager already holds, or calls
            // getItem. After a recreate the restored fragment bypasses getItem, so my_frag is
            // reassigned here.
            Object ft = super.instantiateItem(container, position);
            if (position == 1) {
                my_frag = (MyAdviceFragment) ft;
            }
            return ft;
        }

    }
}
