/*
 * Shows the comments under a circle post: each row has the commenter's avatar and nickname, an
 * optional reply label, a relative send time and the comment text with emoji rendered inline.
 * getView refills every view on each call and reattaches the avatar click so it opens the profile
 * of the row's current commenter. The density passed to the constructor is used only when turning
 * the text into emoji spans.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.mine.MyDataActivity;
import com.bramelio.petdoctor.emoji.EmojiParser;
import com.bramelio.petdoctor.emoji.ParseEmojiMsgUtil;
import com.bramelio.petdoctor.http.mode.TalkInfo;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.TimeChoice;
import com.bramelio.petdoctor.util.ViewHolder;
import com.bramelio.petdoctor.view.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CircleCommentsListAdapter extends BaseAdapter{
	Context context;
	List<TalkInfo> list;
	float density;
	ImageLoader imageLoader;
	
	public CircleCommentsListAdapter(Context context,List<TalkInfo> list,float density){
		this.context=context;
		this.list=list;
		this.density=density;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.picdetail_list_item, parent, false);	
		}
		final TalkInfo info=list.get(position);
		
		CircleImageView imageView= ViewHolder.get(convertView, R.id.users_icon);
		// The border color and width are reapplied on every bind, recycled views included.
		imageView.setBorderColor(context.getResources().getColor(R.color.white));
		int w=AppApplication.getInstance().getResources().getDimensionPixelOffset(
				R.dimen.imageview_border_width);
		imageView.setBorderWidth(w);
		
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The profile is keyed by PublishID, the comment's author, under the extra "id".
				Intent it=new Intent(context,MyDataActivity.class);
				it.putExtra("id", info.PublishID);
				context.startActivity(it);
			}
		});
		
		
		TextView answerTx=ViewHolder.get(convertView, R.id.answer_user);
		
		// The reply label appears only when ReplyID is non-null and non-empty; otherwise it is
		// hidden so a recycled row loses an earlier label.
		if(info.ReplyID!=null&&!info.ReplyID.equals("")){
			answerTx.setVisibility(View.VISIBLE);	
			answerTx.setText("回复 "+info.ReplyNickName+":");
		}else{
			answerTx.setVisibility(View.GONE);	
		}
		
		TextView name = ViewHolder.get(convertView, R.id.users_name);
		TextView talk_time=ViewHolder.get(convertView, R.id.talk_time);
		TextView talk_context=ViewHolder.get(convertView, R.id.talk_context);
		
		imageLoader.DisplayImage(info.UserPhotoURL_FaceIcon, imageView);
		name.setText(info.PublishNickName);
		// The single m and s letters parse one- or two-digit minutes and seconds, and slashes in
		// AddTime become dashes to fit the pattern. On a parse failure the time view is left
		// unchanged.
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:m:s");
		Date date;
		try {
			date = format.parse(info.AddTime.replace("/", "-"));
			talk_time.setText(TimeChoice.Timeformat(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	
		// Two passes: EmojiParser first rewrites the raw content, then getExpressionString turns
		// that text into a spannable sized with density.
		String contString = EmojiParser.getInstance(context).parseEmoji(info.Content);
		SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(context, contString,density);
		talk_context.setText(spannableString);
		
		
		return convertView;
	}
	
}
