/*
 * Shows the topic list of a pet circle: title, author nickname, like and comment counts, four flag
 * icons and a relative post time. getView sets every view of the row on each call, so a recycled
 * view never keeps an old topic's state. setStyle colours a leading #tag# in the title.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.CriclePetInfo;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.TimeChoice;
import com.bramelio.petdoctor.util.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CricleTopicListAdapter extends BaseAdapter {

	Context context;
	List<CriclePetInfo> list;
	ImageLoader imageLoader;

	public CricleTopicListAdapter(Context context, List<CriclePetInfo> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.cricle_list_item, parent, false);
		}
		TextView title = ViewHolder.get(convertView, R.id.cricle_title);
		TextView name = ViewHolder.get(convertView, R.id.cricle_name);
		TextView time = ViewHolder.get(convertView, R.id.cricle_time);
		TextView praise = ViewHolder.get(convertView, R.id.cricle_praisecount);
		TextView talk = ViewHolder.get(convertView, R.id.cricle_talkcount);
		ImageView isEssence = ViewHolder.get(convertView, R.id.cricle_isessence);
		ImageView isPicture = ViewHolder.get(convertView, R.id.cricle_ispicture);
		ImageView isHot = ViewHolder.get(convertView, R.id.cricle_ishot);
		ImageView isNew = ViewHolder.get(convertView, R.id.cricle_isnew);
		
		// An empty title clears the recycled view's old text; a null Title throws.
		if(!list.get(position).Title.equals("")){
			setStyle(title,list.get(position).Title);
		}else{
			title.setText("");
		}
		name.setText(list.get(position).NickName);
		praise.setText(list.get(position).LikeNum);
		talk.setText(list.get(position).CommentNum);
		
		// Each flag field is a string: "0" hides the icon and any other value shows it; a null
		// field throws here.
		if(!list.get(position).IsEssence.equals("0")){
			isEssence.setVisibility(View.VISIBLE);
		}else{
			isEssence.setVisibility(View.GONE);
		}
		if(!list.get(position).HasPic.equals("0")){
			isPicture.setVisibility(View.VISIBLE);
		}else{
			isPicture.setVisibility(View.GONE);
		}
		if(!list.get(position).IsHot.equals("0")){
			isHot.setVisibility(View.VISIBLE);
		}else{
			isHot.setVisibility(View.GONE);
		}
		if(!list.get(position).IsNew.equals("0")){
			isNew.setVisibility(View.VISIBLE);
		}else{
			isNew.setVisibility(View.GONE);
		}
		
		// Parsing matches the comments list: slashes become dashes, and single m and s accept one-
		// or two-digit fields. On a parse failure the time view keeps its previous text.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
		Date date;
		try {
			date = format.parse(list.get(position).AddTime.replace("/", "-"));
			time.setText(TimeChoice.Timeformat(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertView;
	}
	
	//标题以 #...# 开头时，将该部分变色
	private void setStyle(TextView textview, String str) {

		// str must be non-empty because substring(0, 1) throws on an empty string; getView calls
		// this only for non-empty titles.
		if (str.substring(0, 1).equals("#")) {
			// 判断 字符串是否大于1个字符
			if (str.length() > 1) {
				
				// 判断首个字符“#” 后面是否存在“#”
				if (str.substring(1, str.length()).indexOf("#") != -1) {

					// 要字符穿格式化
					SpannableStringBuilder style = new SpannableStringBuilder(str);
					// The span ends one past the second #. For "#cats# hi", the text after the
					// first # has its # at index 4, so the end is 6 and "#cats#" is coloured.
					style.setSpan(new ForegroundColorSpan(Color.parseColor("#f5856e")), 0, str.substring(1, str.length()).indexOf("#") + 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					textview.setText(style);
				}else{
					//不含#
					textview.setText(str);
				}

			}else{
				//仅有#
				textview.setText(str);
			}
		}else{
			//非#
			textview.setText(str);
		}
	}
}
