/*
 * Binds HotTaskListInfo consultations to listitem_hot rows, keeping a ViewHold as each row's tag.
 * Each row shows a round avatar with a white border, the nickname, the consultation text, and the
 * add time after it is parsed and turned into display text by TimeChoice.Timeformat.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.HotTaskListInfo;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.TimeChoice;
import com.bramelio.petdoctor.view.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HotadviceAdapter extends BaseAdapter {
	Context context = null;
	List<HotTaskListInfo> list;
	ImageLoader imageLoader;

	public HotadviceAdapter(Context context, List<HotTaskListInfo> list) {
		super();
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

	/**
	 * Holds the child views looked up right after inflation, so binding reads fields instead of
	 * searching the row again.
	 */
	class ViewHold {
		TextView advice_time;
		TextView my_nickname;
		TextView my_consultinfo;
		TextView my_recount;
		CircleImageView circleImg;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; a new row view is inflated every time
		View view = null;
		ViewHold holder = null;
		if (null == view) {
			holder = new ViewHold();
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_hot, null);
			holder.my_nickname = (TextView) view
					.findViewById(R.id.hot_nickname);
			holder.my_consultinfo = (TextView) view
					.findViewById(R.id.hot_consultinfo);
			holder.advice_time = (TextView) view
					.findViewById(R.id.advice_time);
			holder.circleImg = (CircleImageView) view
					.findViewById(R.id.hot_cile);
			view.setTag(holder);
		} else
			holder = (ViewHold) view.getTag();
		// The border width is a dimension resource converted to whole pixels; colour and width are
		// applied on each bind.
		int circleImageView_border_width = AppApplication.getInstance()
				.getResources()
				.getDimensionPixelOffset(R.dimen.imageview_border_width);
		holder.circleImg.setBorderColor(context.getResources().getColor(
				R.color.white));// 设置边框颜色
		holder.circleImg.setBorderWidth(circleImageView_border_width);// 设置边框宽度
		holder.my_nickname.setText(list.get(position).NickName);
		holder.my_consultinfo.setText(list.get(position).ConsultationInfo);
		imageLoader.DisplayImage(list.get(position).PhotoURL_FaceIcon,
				holder.circleImg);
		// Single-letter m and s still parse one or two digits, so minutes and seconds are accepted
		// with or without a leading zero. Slashes in AddTime are turned into dashes first to fit
		// this pattern.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
		try {
			Date date = sdf.parse(list.get(position).AddTime
					.replace("/", "-"));
			holder.advice_time.setText(TimeChoice.Timeformat(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return view;
	}

}
