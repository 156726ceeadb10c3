/*
 * Picks images in two stages inside one activity. It reads every external image from the media
 * store, newest first, groups them by album name and shows a grid of albums. Tapping an album
 * swaps the content view to a grid of its images, where each tap toggles a selection. The Done
 * button appends the selected paths to Bimp.drr and finishes. mBucket tells which stage is
 * showing, and the selected list lasts across albums, so picks made in several albums add up.
 */
package com.bramelio.petdoctor.uploadimage;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.util.PhotoUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从本机相册选图：先列相册，点开后勾选图片，完成时把路径加到 Bimp.drr
 */
public class PicDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 发话题最多 9 张图 */
	private static final int MAX = 9;

	/**
	 * Filled once in onCreate, in the order the albums first appear in the newest-first query.
	 */
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	/** 正在看的相册，null 时显示相册列表 */
	private ImageBucket mBucket;
	/**
	 * Picks from every album visited, in tap order; each item's isSelected flag mirrors whether it
	 * is in this list.
	 */
	private List<ImageItem> selected = new ArrayList<ImageItem>();
	private BaseAdapter adapter;
	private Button bt;
	/**
	 * Thumbnail decode target, a third of the screen width.
	 */
	private int cellSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cellSize = mScreenWidth / 3;
		loadBuckets();
		showBuckets();
	}

	private void loadBuckets() {
		// LinkedHashMap keeps albums in first-seen order, so the album holding the newest image
		// comes first.
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the album list empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				ImageBucket bucket = map.get(cursor.getString(2));
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(2);
					bucket.imageList = new ArrayList<ImageItem>();
					map.put(bucket.bucketName, bucket);
				}
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		buckets.addAll(map.values());
	}

	private void setHead(String title) {
		setHeadTitle(title);
		findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void showBuckets() {
		// Cleared first so that onItemClick and onBackPressed treat the grid as the album list.
		mBucket = null;
		setContentView(R.layout.activity_image_bucket);
		setHead("相册");
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return buckets.size();
			}

			@Override
			public Object getItem(int position) {
				return buckets.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_image_bucket, parent, false);
				}
				ImageBucket bucket = buckets.get(position);
				((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(PhotoUtil.createLocalBitmap(
						bucket.imageList.get(0).imagePath, cellSize, cellSize));
				((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
				((TextView) convertView.findViewById(R.id.count)).setText(bucket.count + "张");
				return convertView;
			}
		};
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	private void showImages(final ImageBucket bucket) {
		mBucket = bucket;
		setContentView(R.layout.activity_image_grid);
		setHead(bucket.bucketName);
		bt = (Button) findViewById(R.id.bt);
		// The counter includes picks made in other albums, since selected is never cleared.
		bt.setText("完成(" + selected.size() + ")");
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (ImageItem item : selected) {
					// Appends to whatever Bimp.drr already holds; the limit check in onItemClick
					// counts those entries too.
					Bimp.drr.add(item.imagePath);
				}
				finish();
			}
		});
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return bucket.imageList.size();
			}

			@Override
			public Object getItem(int position) {
				return bucket.imageList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_image_grid, parent, false);
				}
				ImageItem item = bucket.imageList.get(position);
				((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(PhotoUtil.createLocalBitmap(
						item.imagePath, cellSize, cellSize));
				convertView.findViewById(R.id.isselected).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In the album stage, position indexes buckets.
		if (mBucket == null) {
			showImages(buckets.get(position));
			return;
		}
		ImageItem item = mBucket.imageList.get(position);
		if (item.isSelected) {
			item.isSelected = false;
			selected.remove(item);
		} else if (Bimp.drr.size() + selected.size() >= MAX) {
			Toast.makeText(this, "最多选择" + MAX + "张图片", Toast.LENGTH_SHORT).show();
		} else {
			item.isSelected = true;
			selected.add(item);
		}
		bt.setText("完成(" + selected.size() + ")");
		// Redraws the grid so each check mark follows item.isSelected.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		if (mBucket != null) {
			// From the image grid, back rebuilds the album grid instead of leaving, and the picks
			// are kept.
			showBuckets();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void addActivity() {
		AppApplication.getInstance().addActivity(this);
	}
}
