/*
 * Feeds an area picker list. Position 0 holds a synthetic "全部区域" (all areas) entry whose ID and
 * CityID are empty, and the areas from Constants.areaList follow it. getView shows each area name
 * next to an icon.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelio.petdoctor.Constants;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.AreaInfo;
import com.bramelio.petdoctor.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AreaListAdatper extends BaseAdapter{
	List<AreaInfo> dataList=null;
	Context context;
	
	public AreaListAdatper(Context context){
	
		this.context=context;
		// The adapter keeps its own list and copies Constants.areaList into it once, here. Areas
		// added to Constants.areaList later show up only in a newly built adapter.
		this.dataList=new ArrayList<AreaInfo>();
		AreaInfo info=new AreaInfo();
		info.CityID="";
		info.AreaName="全部区域";
		info.ID="";
		dataList.add(info);
		//增加一个默认的类别
		dataList.addAll(Constants.areaList);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return dataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
	
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		if(arg1==null){
			arg1=LayoutInflater.from(context).inflate(R.layout.area_type_item, arg2,false);
		}
		TextView name=ViewHolder.get(arg1, R.id.area_item_name);
		ImageView img=ViewHolder.get(arg1, R.id.area_item_img);
		name.setText(dataList.get(arg0).AreaName);
		// Position 0 is always the synthetic entry, so it is the only row that gets the all-areas
		// icon.
		if(arg0==0) img.setImageResource(R.drawable.icon_all);
		else img.setImageResource(R.drawable.icon_area);
		return arg1;
	}

}
