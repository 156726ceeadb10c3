/*
 * Binds a list of GetUserCircleList posts to listitem_mydata rows. The constructor keeps the
 * caller's list by reference and builds one ImageLoader with a default placeholder, which every
 * row shares. getView inflates a row only when no recycled view is offered, and keeps the row's
 * child views in a ViewCharge tag. It then fills them from the item at that position: avatar,
 * title, formatted add time, comment and like counts, and content run through the emoji pipeline.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.emoji.EmojiParser;
import com.bramelio.petdoctor.emoji.ParseEmojiMsgUtil;
import com.bramelio.petdoctor.http.mode.GetUserCircleList;
import com.bramelio.petdoctor.util.EmojiUtil;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.MathsUtil;
import com.bramelio.petdoctor.util.ViewHolder;
import com.bramelio.petdoctor.view.CircleImageView;

import java.util.List;

public class My_DataAdapter extends BaseAdapter {

	Context context;
	List<GetUserCircleList> list;
	ImageLoader imageLoader;
	/**
	 * Screen density, passed unchanged to ParseEmojiMsgUtil when the content spans are built.
	 */
	float  density;

	public My_DataAdapter(Context context, List<GetUserCircleList> list,float density) {
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context);
		imageLoader.setDefaultImage(R.drawable.default_img);
		this.density = density;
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
		// The id is the position itself, so an id matches an item only while the list order stays
		// the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewCharge viewHolder;
			// A recycled row already carries its ViewCharge in the tag, so the child lookups run
			// once per inflated row rather than on every bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_mydata, null, false);
				viewHolder = new ViewCharge();
	
				viewHolder.imageView = ViewHolder.get(convertView, R.id.data_item_img);		
				viewHolder.data_item_title = ViewHolder.get(convertView, R.id.data_item_title);
				viewHolder.tv_addTime = ViewHolder.get(convertView, R.id.tv_addTime);
				viewHolder.tv_commentNum = ViewHolder.get(convertView, R.id.commentNum);
				viewHolder.tv_LikeNum = ViewHolder.get(convertView, R.id.data_talk);
				viewHolder.tv_content = ViewHolder.get(convertView, R.id.tv_content);
				
				// 将设置好的属性保存到缓存中，下次可以直接调用
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewCharge) convertView.getTag();
			}

			// Border color and width are set again on every bind, not only on inflation; the width
			// is the border dimension converted to pixels, then doubled.
			viewHolder.imageView.setBorderColor(context.getResources().getColor(R.color.group_bg));
			int w=AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
			viewHolder.imageView.setBorderWidth(w*2);
			imageLoader.DisplayImage(list.get(position).UserPhotoURL_FaceIcon, viewHolder.imageView);
			viewHolder.data_item_title.setText(list.get(position).Title);
			String time = MathsUtil.GetFamateTime(list.get(position).AddTime);
			viewHolder.tv_addTime.setText(time);
			viewHolder.tv_commentNum.setText(list.get(position).CommentNum);
			// The content first goes through EmojiUtil.filterEmoji and then EmojiParser.
			// getExpressionString turns the resulting string into a SpannableString, using the
			// stored density.
			String unicode=EmojiParser.getInstance(context).parseEmoji(EmojiUtil.filterEmoji(list.get(position).Content));
		    SpannableString s = ParseEmojiMsgUtil.getExpressionString(context,unicode, density);	
			viewHolder.tv_content.setText(s);
			viewHolder.tv_LikeNum.setText(list.get(position).LikeNum);
		return convertView;
	}
	
	/**
	 * Holds a row's child views so a recycled row can be refilled without looking them up again.
	 */
	class ViewCharge {
		CircleImageView imageView;
		TextView data_item_title, tv_addTime, tv_commentNum, tv_LikeNum, tv_content;
	}

}
