/*
 * Backs the pet class list, where each row shows a cover image, title and read count from a
 * RecommentsListInfo. The constructor derives an image width from the given width, and getView
 * sets each image's height to a 16:9 ratio of that width before loading the cover with rounded
 * corners.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.RecommentsListInfo;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.ViewHolder;

import java.util.List;

/**
 * 宠物课堂
 */
public class PetClassListAdapter extends BaseAdapter {
	Context context;
	List<RecommentsListInfo> list;
	ImageLoader imageLoader;
	/**
	 * Available image width: the width passed in, less ten border widths.
	 */
	int width;

	public PetClassListAdapter(Context context, List<RecommentsListInfo> list,int width) {
		super();
		this.context = context;
		this.list = list;
		int i=AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
		// For example, a passed width of 1080 with a border width of 2 gives 1080 - 20 = 1060.
		this.width=width-i*10;
		imageLoader = new ImageLoader(context);
		imageLoader.setDefaultImage(R.drawable.defalut_big_img);		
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
		if(arg1 == null)
		{
			// Inflating against the parent without attaching lets the row's root layout params
			// resolve while the ListView still adds the row itself.
			arg1 = LayoutInflater.from(context).inflate(R.layout.pet_classlist_item, arg2, false);
		}
        ImageView imageView = ViewHolder.get(arg1, R.id.pet_class_item_img);
        
		// Integer 16:9 height, for example 1060 * 9 / 16 = 596.
		int height=width*9/16;
    	// The image fills the row width and takes the computed height, so every cover gets the
    	// same aspect box.
    	FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
    	imageView.setLayoutParams(layoutParams);
        
        
        TextView action_item_title = ViewHolder.get(arg1, R.id.pet_class_item_tx);
        TextView action_item_num = ViewHolder.get(arg1, R.id.pet_class_item_num);
		
		RecommentsListInfo info=list.get(arg0);
		// Rounded corners are switched on for the loader this adapter owns, before each image is
		// loaded.
		imageLoader.showRoundCorner=true;
		imageLoader.DisplayImage(info.PhotoURL_FaceCover, imageView);
        
		
		action_item_title.setText(info.Title);
		action_item_num.setText(info.ReadNum);
		return arg1;
	}

}
