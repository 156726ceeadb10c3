/*
 * Shows a looping, auto-advancing banner of advertisement images in a ViewPager, with a row of
 * indicator dots and a title line that follow the current image. setImageList hands the list to a
 * fresh adapter that reports Integer.MAX_VALUE pages and maps each page position to an image by
 * modulo, then jumps far into that range so the user can swipe both ways. AutoSwitchTask is a
 * Handler that re-posts itself to move one page per delay; touching an image pauses it and lifting
 * the finger resumes it. onPageSelected keeps the dots and title in step with the selected page.
 */
package com.bramelio.petdoctor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.AdvImagesInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 主页图片的滚动ViewPager
 */
public class ScrollImageView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * Logcat tag
     */
    public static final String TAG = "ScrollImageView";

    /**
     * 上下文
     */
    private Context mContext;

    private TouchedViewPager mPager;
    private PageControlView mPointContainer;
    private AutoSwitchTask mSwitchTask;

    private OnClickListener mClickListener;

    private List<AdvImagesInfo> mPictureDatas;

    private TextView titleTx;

    /**
     * Shared by every page: a placeholder while loading, a fallback image for an empty or failed
     * URL, RGB_565 decoding to halve bitmap memory, and both memory and disk caching.
     */
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options;

    public ScrollImageView(Context context) {
        this(context, null);
    }

    public ScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.item_home_picture, this);
        mPager = (TouchedViewPager) findViewById(R.id.item_home_picture_pager);
        mPointContainer = (PageControlView) findViewById(R.id.item_home_picture_container_indicator);
        titleTx = (TextView) findViewById(R.id.item_home_ad_text);
        mSwitchTask = new AutoSwitchTask();
        mContext = context;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defalut_big_img)
                .showImageForEmptyUri(R.drawable.default_img_fail_w).showImageOnFail(R.drawable.default_img_fail_w)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }


    /**
     * 开始轮播
     */
    public void start(int time) {
        mSwitchTask.start(time);
    }

    /**
     * 停止轮播
     */
    public void stop() {
        mSwitchTask.stop();
    }

    /**
     * 获取当前点
     */
    public int getPosition() {
        // Folds the virtual page number back into the image list, e.g. 3 images on page 3002 gives
        // 2; call it only after setImageList received a non-empty list.
        return mPager.getCurrentItem() % mPictureDatas.size();
    }

    /**
     * 控制viewpage的大小
     *
     * @param width
     */
    public void setTitleViewHeight(int width) {
        Log.i(TAG, "我的宽度是:" + width);
        // The pager keeps a 5:2 shape using integer math, e.g. width 1080 gives height 1080 * 2 /
        // 5 = 432.
        mPager.setLayoutParams(new RelativeLayout.LayoutParams(width,
                (width * 2 / 5)));
        Log.i(TAG, "我的高度是:" + mPager.getLayoutParams().height);

    }

    /**
     * 设置图片集合
     *
     * @param data
     */
    public void setImageList(List<AdvImagesInfo> data) {
        // An empty list shows no pages, as a null one does.
        mPictureDatas = data == null || data.isEmpty() ? null : data;
        // Old dots are cleared first so a new list never adds to the previous indicator row.
        mPointContainer.removeAllViews();
        if (mPictureDatas != null) {
            mPointContainer.setCount(mPictureDatas.size());
            mPointContainer.generatePageControl(0);
            titleTx.setText(data.get(0).title);
        }
        // A new adapter on each call makes the pager drop its old pages and build new ones from
        // the new list.
        mPager.setAdapter(new HomePictureAdapter());
        mPager.setOnPageChangeListener(this);
        if (mPictureDatas != null) {
            // A multiple of the list size lands on image 0 with about a thousand rounds to swipe
            // back through, e.g. 4 images start at page 4000, and 4000 % 4 = 0.
            mPager.setCurrentItem(mPictureDatas.size() * 1000);
        }
    }

    /**
     * 设置点击监听
     *
     * @param clickListener
     */
    public void setClickListener(OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    class AutoSwitchTask extends Handler implements Runnable {

        /**
         * Milliseconds between switches; each start() call replaces it.
         */
        public long delay = 2000;

        /**
         * 开始轮播
         *
         * @param time
         */
        public void start(int time) {
            // Clearing any pending run first keeps repeated start() calls from queuing two runs,
            // which would advance two pages per period.
            stop();
            delay = time;
            postDelayed(this, time);
        }

        /**
         * 停止轮播
         */
        public void stop() {
            removeCallbacks(this);
        }

        @Override
        public void run() {
            int value = mPager.getCurrentItem();
            mPager.setCurrentItem(++value);
            // Re-posting itself keeps the banner advancing until stop() removes the callback.
            postDelayed(this, delay);
        }
    }

    /**
     * 主页图片的适配器
     */
    class HomePictureAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With no list the pager has no pages, so an empty or null list shows nothing.
            return mPictureDatas != null ? Integer.MAX_VALUE : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // Maps the virtual position onto the list, e.g. position 4001 with 4 images shows
            // image 1.
            final int index = position % mPictureDatas.size();
            iv.setOnClickListener(mClickListener);
            iv.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // A finger on an image pauses auto-switching so the page doesn't move
                            // under the user.
                            mSwitchTask.stop();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // Release or cancel restarts switching with a fixed 5000 ms, not the
                            // delay last passed to start().
                            mSwitchTask.start(5000);
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the click listener and the
                    // pager's swipe handling still receive it.
                    return false;
                }
            });

            ImageLoader.getInstance().displayImage(mPictureDatas.get(index).imageUrl, iv, options,
                    displayListener);
            // The adapter must add the page itself; returning the same view is what lets
            // isViewFromObject match it by identity.
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

        int count = mPointContainer.getChildCount();
        // The page number is folded over the count of indicator dots, so the dots built in
        // setImageList must match the list size.
        final int index = arg0 % count;
        mPointContainer.generatePageControl(index);
        titleTx.setText(mPictureDatas.get(index).title);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
