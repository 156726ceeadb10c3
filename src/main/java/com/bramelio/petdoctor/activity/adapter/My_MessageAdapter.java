/*
 * Shows MyMessageInfo messages, one listitem_mymessage row each. A row has the sender's avatar and
 * name, emoji-rendered content, an indicator for status "1" and a relative time. The list is held
 * by reference and can be swapped through setNotifyItem, which also triggers a redraw; getView
 * always reads from the current list. No holder is tagged on the row, so each bind fetches the
 * child views again through ViewHolder.get.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.emoji.EmojiParser;
import com.bramelio.petdoctor.emoji.ParseEmojiMsgUtil;
import com.bramelio.petdoctor.http.mode.MyMessageInfo;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.TimeChoice;
import com.bramelio.petdoctor.util.ViewHolder;
import com.bramelio.petdoctor.view.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class My_MessageAdapter extends BaseAdapter {

	Context context;
	List<MyMessageInfo> list;
	ImageLoader imageLoader;
	LayoutInflater mInflater;
	float density;

	public My_MessageAdapter(Context context, List<MyMessageInfo> list,
			float density) {
		this.context = context;
		this.list = list;
		this.density = density;
		imageLoader = new ImageLoader(context);
		imageLoader.setDefaultImage(R.drawable.default_img);
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here.
		mInflater = ((Activity) context).getLayoutInflater();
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
	
	/**
	 * A non-null list replaces the reference. A null list empties the current list in place, which
	 * also empties the caller's list if that is the one passed in earlier. Either way the list
	 * view is asked to redraw.
	 */
	public void setNotifyItem(List<MyMessageInfo> list){
		if(list!=null){
			this.list=list;
		}else{
			this.list.clear();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent with attachToRoot false gives the row layout params from
			// the list without adding it to the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_mymessage, parent, false);
		}
		CircleImageView imageview = ViewHolder.get(convertView,
				R.id.message_item_img);
		TextView message_item_name = ViewHolder.get(convertView,
				R.id.message_item_name);
		TextView message_item_context = ViewHolder.get(convertView,
				R.id.message_item_context);
		TextView message_item_time = ViewHolder.get(convertView,
				R.id.message_item_time);		
		ImageView message_status=ViewHolder.get(convertView,
				R.id.message_status);
		
		
		imageview.setBorderColor(context.getResources().getColor(
				R.color.group_bg));
		MyMessageInfo item = list.get(position);
		int w = AppApplication.getInstance().getResources()
				.getDimensionPixelOffset(R.dimen.imageview_border_width);
		imageview.setBorderWidth(w * 2);
		imageLoader.DisplayImage(item.SendPhoto,
				imageview);
		message_item_name.setText(item.SendName);
		String unicode=EmojiParser.getInstance(context).parseEmoji(item.Content);
	    SpannableString s = ParseEmojiMsgUtil.getExpressionString(context,unicode, density);	
		message_item_context.setText(s);
		
		// Both branches set the visibility because a recycled row may still show the indicator
		// from its previous item.
		if(item.Status.equals("1")){
			message_status.setVisibility(View.VISIBLE);
		}else{
			message_status.setVisibility(View.GONE);
		}
		// Slashes in addtime are replaced with dashes so the value matches this dash-separated
		// pattern; TimeChoice then turns the parsed Date into display text.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = sdf.parse(item.addtime.replace("/", "-"));
			message_item_time.setText(TimeChoice.Timeformat(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
