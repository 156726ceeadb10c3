/*
 * Fills a list of recommended pet breeds: each row shows the breed photo, name, English name,
 * lowest and highest price, and type. getView inflates choicepet_list_item only when no recycled
 * view is given and looks up child views through the ViewHolder.get helper. It refills every field
 * on each call, so a recycled row never keeps an earlier breed's data.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.PetrecommendList;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.MathsUtil;
import com.bramelio.petdoctor.util.ViewHolder;

import java.util.List;

public class ChoicePetListAdapter extends BaseAdapter{
	
	Context context;
	List<PetrecommendList> list;
	ImageLoader imageLoader;
	
	public ChoicePetListAdapter(Context context,List<PetrecommendList> list){
		this.context=context;
		this.list=list;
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
		
		if(convertView == null){
			// Inflating with the parent and false gives the row the list's layout params without
			// attaching it to the parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.choicepet_list_item, parent, false);	
		}
		
		ImageView imageView = ViewHolder.get(convertView, R.id.choice_image);//宠物图片
		TextView name = ViewHolder.get(convertView, R.id.choice_name);//宠物名称
		TextView ename = ViewHolder.get(convertView, R.id.choice_ename);//英文名
		TextView mixprice = ViewHolder.get(convertView, R.id.choice_mixprice);//最低价
		TextView maxprice = ViewHolder.get(convertView, R.id.choice_maxprice);//最高价
		TextView choice_type = ViewHolder.get(convertView, R.id.choice_type);//类型
		
		PetrecommendList info=list.get(position);
		
		imageLoader.DisplayImage(info.PetPhotoURL_FaceIcon, imageView);
		name.setText(info.PetBrandName);
		ename.setText(info.BrandEnglishName);
		// Both price bounds go through MathsUtil.formatMoneyData before display rather than being
		// shown as raw field values.
		mixprice.setText(MathsUtil.formatMoneyData(info.PetMinPrice));
		maxprice.setText(MathsUtil.formatMoneyData(info.PetMaxPrice));
		choice_type.setText(info.PetFigure);
		
		return convertView;
	}
}
