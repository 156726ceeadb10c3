/*
 * Binds a list of DiscussInfo comments to rows of the discuss_list_item layout and reuses row
 * views that the list passes back. Each row shows the commenter's round avatar, loaded through the
 * app's ImageLoader, along with the nickname, the date part of the add time, a star rating and the
 * comment text.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.DiscussInfo;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.ViewHolder;
import com.bramelio.petdoctor.view.CircleImageView;

import java.util.List;

public class DiscussListAdapter extends BaseAdapter {

	Context context;
	List<DiscussInfo> list;
	ImageLoader imageLoader;

	/**
	 * One ImageLoader is created per adapter and shared by all rows, with default_img set as its
	 * fallback image before any row is bound.
	 */
	public DiscussListAdapter(Context context, List<DiscussInfo> list) {
		super();
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context);
		imageLoader.setDefaultImage(R.drawable.default_img);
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
					R.layout.discuss_list_item, parent, false);
		}
		CircleImageView imageView = ViewHolder.get(convertView,
				R.id.users_icon);

		// Border colour and width are applied on every bind, not only when the row is first
		// inflated. The width is a dimension resource converted to whole pixels.
		imageView.setBorderColor(context.getResources().getColor(R.color.white));// 设置边框颜色
		int circleImageView_border_width = AppApplication.getInstance().getResources()
				.getDimensionPixelOffset(R.dimen.imageview_border_width);
		imageView.setBorderWidth(circleImageView_border_width);// 设置边框宽度
		
		TextView name = ViewHolder.get(convertView, R.id.users_name);
		TextView time = ViewHolder.get(convertView, R.id.dicuss_time);
		TextView content = ViewHolder.get(convertView, R.id.dicuss_content);
		RatingBar ratingBar = ViewHolder.get(convertView, R.id.ratingbar_small);
		DiscussInfo info = list.get(position);
		imageLoader.DisplayImage(info.PhotoURL_FaceIcon, imageView);
		name.setText(info.NickName);
		String addTime = info.AddTime;
		// Keeps the text before the last space and turns slashes into dashes, so a "date time"
		// value with slash separators shows only its date, written with dashes. An AddTime with no
		// space makes lastIndexOf return -1, and substring then throws.
		String time_data = addTime.substring(0, addTime.lastIndexOf(" "))
				.replace("/", "-");
		time.setText(time_data);
		// An empty or null StarLevel clears the rating a recycled row already had; a non-numeric
		// value makes parseFloat throw.
		if (info.StarLevel != null && !info.StarLevel.equals("")){
			ratingBar.setRating(Float.parseFloat(info.StarLevel));
		}else{
			ratingBar.setRating(0);
		}
		content.setText(info.CommentsInfo);
		return convertView;
	}

}
