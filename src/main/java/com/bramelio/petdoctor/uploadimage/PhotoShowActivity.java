/*
 * Shows a swipeable full-screen gallery of the PicInfo list passed in the intent, starting at the
 * page given by the "id" extra, and saves the current picture to local storage. onCreate builds
 * the shared DisplayImageOptions and sets SamplePagerAdapter on the pager. It also keeps the title
 * and indexNum in step with the selected page, and the save button reads indexNum to pick the
 * picture. Each page loads its original-size image through Universal Image Loader with a progress
 * spinner, and tapping a page finishes the activity. Saving reads the file the loader cached on
 * disk, so it depends on the disk caching turned on in the options.
 */
package com.bramelio.petdoctor.uploadimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.PicInfo;
import com.bramelio.petdoctor.util.PhotoUtil;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.view.AnimateFirstDisplayListener;
import com.bramelio.petdoctor.view.HackyViewPager;
import com.bramelio.petdoctor.view.ProgressWheel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 图片浏览
 */
public class PhotoShowActivity extends BaseActivity {
    
    private HackyViewPager mViewPager;
    
    private DisplayImageOptions options;
    
    private TextView text; 
    private TextView tv_save; 
    
    /**
     * Size of the picture list, read once in onCreate and reused by the page-change listener to
     * build the title.
     */
    int total = 0;
    
    /**
     * Index of the page now shown; it starts at the "id" extra, follows each page selection, and
     * the save button reads it to choose which picture to store.
     */
    int indexNum = -1;
    
    



	@Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.show_picture_layout);
        
        setHeadBack(this);
        
        // Shared by every page: empty or failed URLs show a placeholder, IN_SAMPLE_INT downsamples
        // by whole-number factors, RGB_565 uses two bytes per pixel instead of four, both caches
        // are on (the save button needs the disk copy) and EXIF orientation is applied.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_img_fail)
                .showImageOnFail(R.drawable.default_img_fail)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        
        mViewPager = (HackyViewPager) findViewById(R.id.show_viewpage); 
        mViewPager.setBackgroundColor(Color.parseColor("#000000"));
       
        text = (TextView) findViewById(R.id.head_title);
        tv_save = (TextView) findViewById(R.id.tv_save);
      
        // A missing "id" extra opens the first page; the title counts from 1, so index 2 of 5
        // pictures shows (3/5).
        int index = getIntent().getIntExtra("id", 0); 
        indexNum = index;
        @SuppressWarnings("unchecked")
		final List<PicInfo> list = (List<PicInfo>) getIntent().getSerializableExtra("imglist");
         total = list.size();
        text.setText("图片浏览("+ (index + 1) +"/"+total +")");
        mViewPager.setAdapter(new SamplePagerAdapter(list,this));
        // setCurrentItem runs before the listener is attached, so the first page's title and
        // indexNum come from the lines above, not from onPageSelected.
        mViewPager.setCurrentItem(index);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() { 
          
            @Override
            public void onPageScrollStateChanged(int arg0) {
                 
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                 
            }
             
            @Override
            public void onPageSelected(int arg0) {
                text.setText("图片浏览("+ (arg0 + 1) +"/"+total +")");
                indexNum = arg0;
            }
        }); 
        
        
       tv_save.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 String photoURL = list.get(indexNum).PhotoURL_Original;
			  // Looks up the file the image loader's disk cache holds for the current page's
			  // original URL, so the saved picture is decoded from the downloaded file rather than
			  // taken from the view.
			  String path = ImageLoader.getInstance().getDiskCache().get(photoURL).getPath();
           
			   savePhoto(path);
			
		}
		});
    }

    
    /***
	 * 保存图片
	 * @param photoPath
	 */
	private void savePhoto(String photoPath ){
		//1.获取图片
		Bitmap bmp = PhotoUtil.createLocalBitmap(photoPath,mScreenWidth,mScreenHeight);
		// The picture is decoded within the screen size; a null bitmap ends the save with a
		// failure toast. Otherwise the bitmap is written by PhotoUtil.saveToLocal and the media
		// scanner is told about the new file so it appears in the media library.
		if(bmp == null){
			TagUtil.showToast("获取图片失败.");
		}else{
			//2.保存到本地
			String filePath = PhotoUtil.saveToLocal(bmp);
			//3.通知手机媒体库
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+filePath)));
			//4.提示
			TagUtil.showToast("图片保存成功:"+filePath);
		}
	}
    
    
    /**
     * Creates one page per PicInfo, each a fresh inflation of photoview_item. The view itself is
     * returned as the page key, which is why isViewFromObject compares by identity and destroyItem
     * removes the object it is given.
     */
    class SamplePagerAdapter extends PagerAdapter {

        List<PicInfo> imageList;
        private Context context;
        
		public SamplePagerAdapter(List<PicInfo> imageList,Context context ) {
			this.imageList = imageList;
			this.context = context;
        }


        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.photoview_item, null, false);
            PhotoView photoView = (PhotoView) itemView.findViewById(R.id.photo_img); 
            // Any click on the photo closes the whole gallery, not just this page.
            photoView.setClickChange(new ContextClickListener() {
				
				@Override
				public void onClick(Context context) {
					PhotoShowActivity.this.finish();
					
				}
			});
            final ProgressWheel spinner = (ProgressWheel)itemView.findViewById(R.id.photo_progress);
            				// Loads the original-size URL with the shared options and the
            				// first-display listener, while the progress listener drives this
            				// page's own spinner.
            				ImageLoader.getInstance().displayImage(imageList.get(position).PhotoURL_Original,
                                    photoView , options, listener ,new ImageLoadingProgressListener() { 
                                        
                                        @Override
                                        public void onProgressUpdate(String arg0,
                                                View arg1, int arg2, int arg3) {
                                        	// Turns downloaded/total bytes into a fraction rounded
                                        	// to two decimals. Locale.US symbols keep the decimal
                                        	// separator a period, so Double.parseDouble can read
                                        	// it back in any device locale. Example: 512 of 2048
                                        	// bytes gives 0.25, formatted as ".25" and parsed back
                                        	// to 0.25.
                                        	double d = (double) arg2/(double)arg3;
                                        	 DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
                                        	 String per = df.format(d);
                                        	 double p = Double.parseDouble(per);
                                        	// A fraction that rounds to 1.00, e.g. 2047 of 2048
                                        	// bytes, hides the spinner. Otherwise 0.25 becomes 25,
                                        	// shown as "25%", and 25 × 3.6 = 90 on a 0–360 scale
                                        	// is passed to setProgress.
                                        	if(p >= 1){
                                        		 spinner.setVisibility(View.GONE);
                                        	}else{
                                        		int ph = (int) (100.0 * p);
                                        		spinner.setText(ph+"%");
                                        		 spinner.setProgress((int) ((ph) * 3.6f));
                                        		 spinner.setVisibility(View.VISIBLE);
                                        	}
                                           
                                            
                                        }
                                    });  
               
            // The page must be added to the container here, since the pager keeps only the
            // returned object as the key.
            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return itemView;
        }

      

        @Override
        public void destroyItem(ViewGroup container, int position, Object arg2) {
            container.removeView((View) arg2);

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        
        
    }
    
    /** 图片加载第一次显示监听器 */
	AnimateFirstDisplayListener listener = new AnimateFirstDisplayListener();

    /**
     * Registers this activity in the application-wide list kept by AppApplication.
     */
    @Override
			protected void addActivity() {
				AppApplication.getInstance().addActivity(this);
				
			}


}
