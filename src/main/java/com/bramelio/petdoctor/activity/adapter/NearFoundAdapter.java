/*
 * Backs the list of nearby people, where each row shows avatar, nickname, signature, formatted
 * distance and a sex icon from a NearDogInfo. getView reuses a recycled row when given one,
 * otherwise inflates listitem_nearfound, and fetches child views through ViewHolder.get on every
 * bind.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.NearDogInfo;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.MathsUtil;
import com.bramelio.petdoctor.util.ViewHolder;
import com.bramelio.petdoctor.view.CircleImageView;

import java.util.List;

/**
 *  附近的人列表
 */
public class NearFoundAdapter extends BaseAdapter {
	Context context;
	List<NearDogInfo> list;
	ImageLoader imageLoader;
	public NearFoundAdapter(Context context, List<NearDogInfo> list){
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
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {		
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// A recycled row is reused as is, and only a missing one is inflated.
		if(arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(R.layout.listitem_nearfound, null, false);


		}
		NearDogInfo info = list.get(arg0);
		CircleImageView userImg = ViewHolder.get(arg1, R.id.near_item_img);
		// The avatar's border width and white colour are reapplied on each bind, from resources.
		int i=AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
		userImg.setBorderWidth(i);
		userImg.setBorderColor(context.getResources().getColor(R.color.white));
		TextView userName = ViewHolder.get(arg1, R.id.near_item_name);
		ImageView userSex = ViewHolder.get(arg1, R.id.near_item_sex);
		TextView content = ViewHolder.get(arg1, R.id.near_item_content);
		TextView km = ViewHolder.get(arg1, R.id.near_item_diatance);
		imageLoader.DisplayImage(info.PhotoURL_FaceIcon, userImg); 
		
		userName.setText(info.NickName);
		content.setText(info.Signature);
		// The raw Distance value is turned into display text by MathsUtil before it is shown.
		km.setText(MathsUtil.formatDistanceData(info.Distance));

		// Exactly "False" picks the woman icon, and anything else picks the man icon.
		if(info.Sex.equals("False")) {

			userSex.setImageResource( R.drawable.woman);
		} else {

			userSex.setImageResource( R.drawable.man);
		}
		return arg1;
	}

	class ViewCharge {
		CircleImageView imageView1;
		TextView save_item_name;
		TextView save_item_job;
		TextView save_item_lib;
		TextView save_item_place;
		
	}

}
