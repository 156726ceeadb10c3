/*
 * Shows a grid of a groomer's showcase works. Each cell holds a square cover image with the work's
 * title, content text and read count. Every image is fetched through one ImageLoader, which falls
 * back to default_img.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.PictureShowListInfo;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.ViewHolder;

import java.util.List;

/**
 * 美容师作品展适配器
 */

@SuppressLint("HandlerLeak")
public class BeautiGradeViewAdapter extends BaseAdapter {
	Context context;
	List<PictureShowListInfo> list;
	int width;
	ImageLoader imageLoader;
	
	public BeautiGradeViewAdapter(Context context,
			List<PictureShowListInfo> list,int width) {
		super();
		this.context = context;
		this.list = list;
		int w= AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
		// The cell side is the given width minus 44 border widths, then halved. For example, a
		// width of 720 and a border of 2 px give (720 - 88) / 2 = 316 px.
		this.width= (width-4*w*11)/2;
		imageLoader=new ImageLoader(context);
		imageLoader.setDefaultImage(R.drawable.default_img);
		
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gradview_listitem, null,false);		
		}
		
		ImageView imageView=ViewHolder.get(convertView, R.id.beauti_show_img);
		// The square size is set on every bind, so recycled cells get it as well.
		imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		TextView title=ViewHolder.get(convertView, R.id.beauti_show_title);
		TextView context=ViewHolder.get(convertView, R.id.beauti_show_context);
		TextView num=ViewHolder.get(convertView, R.id.beauti_show_num);
		title.setText(list.get(position).Title);
		context.setText(list.get(position).Content);
		num.setText(list.get(position).ReadNum);
		// The cover URL goes to the shared ImageLoader, which shows default_img as its fallback
		// image.
		imageLoader.DisplayImage(list.get(position).PhotoURL_FaceCover,imageView);
		return convertView;
	}

}
