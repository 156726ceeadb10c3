/*
 * Backs a list of people's posted messages, reusing the nearby-people row layout with its distance
 * and km views hidden. On first inflation getView finds the name, sex, content and avatar views
 * once, stores them in a ViewCharge and tags the row with it. Recycled rows read that tag back
 * instead of searching again. Message text is passed through the emoji parser and then turned into
 * a SpannableString, using the screen density given to the constructor.
 */
package com.bramelio.petdoctor.activity.adapter;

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
import com.bramelio.petdoctor.http.mode.WolkDogMessageList;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.view.CircleImageView;

import java.util.List;

/**
 *  附近的人说说列表
 */
public class NearMeDetailAdapter extends BaseAdapter {
	Context context;
	List<WolkDogMessageList> list;
	ImageLoader imageLoader;
	/**
	 * Passed to ParseEmojiMsgUtil so that emoji images are sized for the screen.
	 */
	float mScreenDensity;
	public NearMeDetailAdapter(Context context, List<WolkDogMessageList> list,
			float mScreenDensity){
		this.context = context;
		this.list = list;
		this.mScreenDensity = mScreenDensity;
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
		ViewCharge holder = null;
		if(arg1 == null) {
			holder = new ViewCharge();
			arg1 = LayoutInflater.from(context).inflate(R.layout.listitem_nearfound, null, false);
			// The distance and km views are hidden only at inflation, and rows recycled within
			// this list keep that state.
			arg1.findViewById(R.id.near_item_diatance).setVisibility(View.GONE);
			arg1.findViewById(R.id.near_item_km).setVisibility(View.GONE);
			holder.save_item_name = (TextView) arg1.findViewById(R.id.near_item_name);
			holder.save_item_sex = (ImageView) arg1.findViewById(R.id.near_item_sex);
			holder.save_item_context = (TextView) arg1.findViewById(R.id.near_item_content);
			holder.near_item_img = (CircleImageView) arg1.findViewById(R.id.near_item_img);
			
			// The else branch below depends on this tag, so every row this adapter creates carries
			// a ViewCharge.
			arg1.setTag(holder);
		} else {
			holder = (ViewCharge) arg1.getTag();
		}
				
		int i=AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
		holder.near_item_img.setBorderWidth(i);
		// This list uses a grey avatar border, while the other row types here use white.
		holder.near_item_img.setBorderColor(context.getResources().getColor(R.color.bggrey));
		WolkDogMessageList lists = list.get(arg0);
		holder.save_item_name.setText(lists.NickName);
		// Exactly "False" maps to the woman icon, and any other value maps to the man icon.
		if(lists.Sex.equals("False")) {
			holder.save_item_sex.setImageResource(R.drawable.woman);
		} else {
			holder.save_item_sex.setImageResource(R.drawable.man);
		}
		// There are two steps: EmojiParser rewrites the raw content, and getExpressionString
		// builds the styled text from that result.
		String content = EmojiParser.getInstance(context).parseEmoji(lists.Content);
		SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(
				context, content, mScreenDensity);
		holder.save_item_context.setText(spannableString); // 发布的内容
		
		imageLoader.DisplayImage(lists.PhotoURL_FaceIcon, holder.near_item_img);
		
		return arg1;
	}

	/**
	 * Caches the row's child views, so findViewById runs only when a row is first inflated.
	 */
	class ViewCharge {
		CircleImageView near_item_img;
		TextView save_item_name;
		ImageView save_item_sex;
		TextView save_item_context;
		
	}

}
