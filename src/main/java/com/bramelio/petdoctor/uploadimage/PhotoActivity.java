/*
 * Pages through the bitmaps in Bimp.bmp, starting at the index given in "ID", and deletes the one
 * on screen. The adapter reads Bimp.bmp live, so its page count follows deletions. Deleting the
 * last remaining image closes the screen.
 */
package com.bramelio.petdoctor.uploadimage;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;

/**
 * 已选图片的预览，可删除（"ID" 为 Bimp.bmp 里的序号）
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager pager;

	private PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return Bimp.bmp.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(PhotoActivity.this);
			image.setImageBitmap(Bimp.bmp.get(position));
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so no page
			// keeps showing a removed bitmap.
			return POSITION_NONE;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(adapter);
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		findViewById(R.id.photo_bt_exit).setOnClickListener(this);
		findViewById(R.id.photo_bt_del).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_bt_exit:
			finish();
			break;
		case R.id.photo_bt_del:
			// 四个列表按同一序号对应，一起删
			int index = pager.getCurrentItem();
			Bimp.bmp.remove(index);
			Bimp.drr.remove(index);
			Bimp.listPath.remove(index);
			// max counts decoded images, so it drops by one with each removal to stay in step with
			// bmp.
			Bimp.max -= 1;
			if (Bimp.bmp.isEmpty()) {
				finish();
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	protected void addActivity() {
		AppApplication.getInstance().addActivity(this);
	}
}
