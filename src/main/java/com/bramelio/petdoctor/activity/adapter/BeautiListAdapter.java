/*
 * Lists groomers. Each row shows a round portrait with a white border, the groomer's name,
 * hospital, address and attention count, and up to two style pictures. A picture is hidden when
 * its URL is empty. Tapping a picture opens StyleShowDetailActivity with the matching style ID as
 * the "id" extra.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.life.StyleShowDetailActivity;
import com.bramelio.petdoctor.http.mode.BeautiInfo;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.ViewHolder;
import com.bramelio.petdoctor.view.CircleImageView;

import java.util.List;

/**
 * 美容师序列适配器
 */

public class BeautiListAdapter extends BaseAdapter {
	private int width;
	Context context;
	List<BeautiInfo> list;
	ImageLoader imageLoader;

	public BeautiListAdapter(Context context, List<BeautiInfo> list, int width) {
		this.context = context;
		this.list = list;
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
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		if (arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(
					R.layout.listitem_beauti, arg2, false);		
		}
		// Declared final so the click listeners below can capture the item of this row.
		final BeautiInfo info=list.get(arg0);
		ImageView imageView1=ViewHolder.get(arg1, R.id.beautilist_item_pic1);
		ImageView imageView2=ViewHolder.get(arg1, R.id.beautilist_item_pic2);
		CircleImageView beautilist_item_img=ViewHolder.get(arg1, R.id.beautilist_item_img);
		TextView address=ViewHolder.get(arg1, R.id.beautilist_item_address);
		TextView num=ViewHolder.get(arg1, R.id.beautilist_item_num);
		TextView hospital=ViewHolder.get(arg1, R.id.beautilist_item_hospital);
		TextView beautilist_item_name=ViewHolder.get(arg1, R.id.beautilist_item_name);
		// The border width comes from the imageview_border_width dimension and is read again on
		// every bind.
		int w= AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
		beautilist_item_img.setBorderWidth(w);
		beautilist_item_img.setBorderColor(context.getResources().getColor(R.color.white));
		// An empty Modeling1 URL hides the first picture with GONE, so it takes no space. A
		// non-empty URL sets it visible again, which matters because a recycled row may have
		// hidden it.
		if(!info.Modeling1.equals("")){
			imageView1.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(info.Modeling1, imageView1);
		}else{
			imageView1.setVisibility(View.GONE);
		}
		// Modeling2 follows the same rule for the second picture.
		if(!info.Modeling2.equals("")){
			imageView2.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(info.Modeling2, imageView2);
		}else{
			imageView2.setVisibility(View.GONE);
		}
		
		imageLoader.DisplayImage(info.PhotoURL_FaceCover, beautilist_item_img);
		address.setText(info.HospitalAddress);
		hospital.setText(info.HospitalName);
		num.setText(info.AttentionNum);
		beautilist_item_name.setText(info.BeauticianName);
		
		// The listeners are set on every bind, so a recycled row opens the style of the item it
		// shows now and not the item it first showed.
		imageView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, StyleShowDetailActivity.class);
				intent.putExtra("id", info.ModelingID1);
				context.startActivity(intent);
				
			}
		});
		imageView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, StyleShowDetailActivity.class);
				intent.putExtra("id", info.ModelingID2);
				context.startActivity(intent);
				
			}
		});
		return arg1;
	}

	class ViewCharge{
		ImageView beautilist_item_pic1;
		ImageView beautilist_item_pic2;
		CircleImageView  beautilist_item_img;
	}
	
}
