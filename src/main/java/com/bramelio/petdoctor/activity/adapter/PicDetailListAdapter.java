/*
 * Backs the list of posts under an activity, where each row shows the author's avatar, nickname, a
 * formatted post time and emoji-rendered content from a TalkInfo. getView reuses a recycled row or
 * inflates pic_list_item against the parent, fetches child views through ViewHolder.get, then
 * binds the entry at that position. Tapping the avatar opens MyDataActivity for the post's author.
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

/**
 * 活动说说内容列表
 */
public class PicDetailListAdapter extends BaseAdapter {
	Context context;
	List<TalkInfo> list;
	ImageLoader imageLoader;
	float density;

	public PicDetailListAdapter(Context context, List<TalkInfo> list,float density) {
		super();
		this.context = context;
		this.list = list;
		this.density = density;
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
		if(arg1 == null)
		{
			// Inflating against the parent without attaching applies the row's layout params from
			// the parent type.
			arg1 = LayoutInflater.from(context).inflate(R.layout.pic_list_item, arg2, false);
		}
	    final CircleImageView users_icon = ViewHolder.get(arg1,R.id.users_icon);
	    users_icon.setBorderColor(context.getResources().getColor(R.color.white));
		int i=AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
		users_icon.setBorderWidth(i);
		TextView users_name = ViewHolder.get(arg1, R.id.users_name);
		TextView talk_time = ViewHolder.get(arg1, R.id.talk_time);
		TextView talk_context = ViewHolder.get(arg1, R.id.talk_context);
		// Declared final so the click listener below can capture the entry it belongs to.
		final TalkInfo info = list.get(arg0);
		imageLoader.DisplayImage(info.PhotoURL_FaceIcon, users_icon);
		users_name.setText(info.NickName);
		// Single m and s letters still read two-digit minutes and seconds when parsing.
		SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
		try {
			// Slashes are turned into dashes first, so a slash-separated CreateTime matches the
			// dash pattern.
			Date da = simp.parse(info.CreateTime.replace("/", "-"));
			talk_time.setText(TimeChoice.Timeformat(da));
		} catch (ParseException e) {
			e.printStackTrace();
		}	
		// The emoji step matches the message list: parseEmoji runs first, then spans are built
		// with the density passed in.
		String content = EmojiParser.getInstance(context).parseEmoji(info.Content);
		SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(
				context, content, density);
		talk_context.setText(spannableString);
		// A new listener is set on each bind, so a recycled row opens the author of its current
		// entry.
		users_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent_cc =new Intent(context, MyDataActivity.class);
        		// The author is passed to MyDataActivity under the extra key "id".
        		intent_cc.putExtra("id", info.CreateUserID);
        		context.startActivity(intent_cc);	
			}
		});
		return arg1;
	}

}
