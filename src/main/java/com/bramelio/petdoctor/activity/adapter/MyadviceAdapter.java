/*
 * Renders MyTaskListInfo consultations into listitem_myadvice rows. A row shows the reply count,
 * the content or an image placeholder, the doctor's name or else the nickname, a white-bordered
 * avatar, a relative time and an evaluated or unevaluated label. Child views are fetched on every
 * bind. All rows share the ImageLoader built in the constructor.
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
import com.bramelio.petdoctor.http.mode.MyTaskListInfo;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.TimeChoice;
import com.bramelio.petdoctor.util.ViewHolder;
import com.bramelio.petdoctor.view.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyadviceAdapter extends BaseAdapter {

	Context context = null;
	List<MyTaskListInfo> list; 
	ImageLoader imageLoader;
	
	public MyadviceAdapter(Context context, List<MyTaskListInfo>  list) {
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
		if (convertView == null) {			
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_myadvice, null);
		}
		TextView myadvince_answer=ViewHolder.get(convertView, R.id.advice_answer);
		TextView my_nickname=ViewHolder.get(convertView, R.id.my_nickname);
		TextView my_consultinfo=ViewHolder.get(convertView, R.id.my_consultinfo);
		TextView advice_time=ViewHolder.get(convertView, R.id.advice_time);
        TextView advice_sure=ViewHolder.get(convertView, R.id.advice_sure);
        CircleImageView circleImg=(CircleImageView)convertView.findViewById(R.id.advince_cile);


        MyTaskListInfo info=list.get(position);
        
        circleImg.setBorderColor(context.getResources().getColor(R.color.white));
		int w=AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
		// Unlike the other adapters' avatars, this border uses the dimension width as is, not
		// doubled.
		circleImg.setBorderWidth(w);
		// A ReplyCount of 3, for example, shows as "回复(3) | ".
		myadvince_answer.setText("回复("+list.get(position).ReplyCount+") | ");
		// Empty or single-space content is shown as the "[图片]" placeholder; anything else is shown
		// as it is.
		if(info.CurContent.isEmpty()||info.CurContent.equals(null)||info.CurContent.equals(" ")){
			my_consultinfo.setText("[图片]");
		}else{
			my_consultinfo.setText(info.CurContent);
		}

		// An empty DoctorName falls back to NickName.
		if(info.DoctorName.equals("")){
			my_nickname.setText(info.NickName);
		}else{
			my_nickname.setText(info.DoctorName);
		}
		imageLoader.DisplayImage(info.PhotoURL_FaceIcon,circleImg);
		// Slashes in AddTime become dashes so the value can be parsed with this pattern;
		// TimeChoice then turns the Date into display text.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
		Date date;
		try {
			date = format.parse(info.AddTime.replace("/", "-"));
			advice_time.setText(TimeChoice.Timeformat(date));
			
			// Status "0" shows "未评价" and any other value shows "已评价". This runs inside the try, so
			// a failed parse leaves both the time and this label as they were on the recycled row.
			if(info.Status.equals("0")){
				advice_sure.setText("未评价");
			}else{
				advice_sure.setText("已评价");
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
