/*
 * Binds HospitalListInfo entries to hospital_list_item rows and reuses row views. Cover images
 * load through the Universal Image Loader singleton, using display options built once in the
 * constructor. Each row shows the score as a rating, plus the cover, name, comment count and
 * address, and a distance that is hidden when the server sends -1.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.HospitalListInfo;
import com.bramelio.petdoctor.util.MathsUtil;
import com.bramelio.petdoctor.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class HospitalListAdapter extends BaseAdapter {

	Context context;
	List<HospitalListInfo> list;
	DisplayImageOptions options;
	/**
	 * A single listener with no overrides is passed to every displayImage call.
	 */
	SimpleImageLoadingListener listener = new SimpleImageLoadingListener();

	public HospitalListAdapter(Context context, List<HospitalListInfo> list) {
		super();
		this.context = context;
		this.list = list;

		// Placeholder images cover loading and empty or failed URIs. RGB_565 uses two bytes per
		// pixel instead of four, IN_SAMPLE_INT lets decoding downsample by an integer factor, and
		// images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_img_fail)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_img_fail)
				// 设置图片加载/解码过程中错误时候显示的图片
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hospital_list_item, parent, false);
		}
		ImageView imageView = ViewHolder.get(convertView, R.id.items_image);
		TextView title = ViewHolder.get(convertView, R.id.items_title);
		TextView pinglun = ViewHolder.get(convertView, R.id.items_pinglun);
		TextView address = ViewHolder.get(convertView, R.id.items_address);
		TextView distance = ViewHolder.get(convertView, R.id.items_distance);
		View distanceView = ViewHolder.get(convertView, R.id.distantce_item_view);
		RatingBar rating_comment = ViewHolder.get(convertView, R.id.hos_ratingbar_small);
		HospitalListInfo info = list.get(position);
		// Score must be a numeric string: parseFloat throws NumberFormatException on text and
		// NullPointerException on null.
		rating_comment.setRating(Float.parseFloat(info.Score));
		// The image loader singleton must already be initialised with a configuration, or
		// displayImage throws IllegalStateException.
		ImageLoader.getInstance().displayImage(info.PhotoURL_Cover, imageView,
				options, listener);
		title.setText(info.HospitalName);
		pinglun.setText(info.Comments + "条评论");
		address.setText(info.HospitalAddress);
		// Only the exact string -1 hides the distance block, and INVISIBLE keeps its space in the
		// layout. The else branch makes the block visible again on a recycled row. A null Distance
		// also takes the else branch and is passed to formatDistanceData as is.
		if (info.Distance != null && info.Distance.equals("-1")) {
			distanceView.setVisibility(View.INVISIBLE);
		} else {
			distanceView.setVisibility(View.VISIBLE);
			distance.setText(MathsUtil.formatDistanceData(info.Distance));
		}
		return convertView;
	}

}
