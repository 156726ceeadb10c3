/*
 * Backs the list of nearby dog walks, where each row shows the poster's avatar, nickname, sex
 * icon, walk time, address and read, join and message counts from one NearDogInfo. getView reuses
 * a recycled row when one is passed in and otherwise inflates listitem_neardog, then looks up each
 * child through ViewHolder.get and fills it from the entry at that position. A walk time written
 * with 年, 月 and 日 is rebuilt into a parseable date-time and compared with the current moment.
 * Upcoming walks get a today, tomorrow or day-after label; other times are shown as received.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.NearDogInfo;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.ViewHolder;
import com.bramelio.petdoctor.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 附近的狗遛狗列表
 */
public class NearDogAdapter extends BaseAdapter {
	Context context;
	List<NearDogInfo> list;
	ImageLoader imageLoader;
	private static final long ONE_HOUR = 1000 * 60 * 60;
	public NearDogAdapter(Context context, List<NearDogInfo> list){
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
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {		
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// Only inflate when the list has no recycled row to hand back, so scrolling reuses
		// existing views.
		if(arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(R.layout.listitem_neardog, null, false);
		}
		NearDogInfo info = list.get(arg0);
		CircleImageView userImg = ViewHolder.get(arg1, R.id.near_dog_img);
		// The border width comes from a dimension resource, so it scales with screen density.
		int i=AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
		userImg.setBorderWidth(i);
		userImg.setBorderColor(context.getResources().getColor(R.color.white));
		TextView userName = ViewHolder.get(arg1, R.id.near_dog_name);
		ImageView userSex = ViewHolder.get(arg1, R.id.near_dog_sex);
		TextView time = ViewHolder.get(arg1, R.id.near_dog_time);
		TextView address = ViewHolder.get(arg1, R.id.near_dog_address);
		TextView read = ViewHolder.get(arg1, R.id.near_dog_read);
		TextView join = ViewHolder.get(arg1, R.id.near_dog_join);
		TextView message = ViewHolder.get(arg1, R.id.near_dog_message);
		
		
		imageLoader.DisplayImage(info.PhotoURL_FaceIcon, userImg); 
		userName.setText(info.NickName);
		
		// Any exception raised while the time is parsed is caught here, so the address, counts and
		// sex icon below are still filled.
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
			String walkTime = info.WalkDogTime;
			// The 年 marker must be present and not at the start, which also implies a non-empty
			// year in front of it.
			if(info.WalkDogTime.indexOf("年")>0){
				String year = walkTime.substring(0, walkTime.lastIndexOf("年"));
				// The month sits between 年 and 月, and the day sits between 月 and 日; both are
				// parsed as ints so they can be zero-padded below.
				int month = Integer.parseInt(walkTime.substring(walkTime.lastIndexOf("年")+1, walkTime.lastIndexOf("月")));
				int dayOfMonth = Integer.parseInt(walkTime.substring(walkTime.lastIndexOf("月")+1, walkTime.indexOf("日")));
				// Takes the hours and minutes after the last space and appends seconds, so "08:30"
				// becomes "08:30:00" to match the HH:mm:ss pattern.
				String shi = walkTime.substring(walkTime.lastIndexOf(" ")+1, walkTime.length())+":00";//获取时分秒
				String monthText = "";
				String dayText = "";
				// Pads to two digits for the yyyy-MM-dd pattern, for example month 3 becomes "03".
				if (month<10) {monthText = "0"+month;}else{monthText= month+"";}
				if (dayOfMonth<10) {dayText = "0"+dayOfMonth;}else{dayText= dayOfMonth+"";}
				String walkDateTime = year + "-" + monthText + "-" + dayText + " " + shi;
				Date walkDate = df.parse(walkDateTime);
				long millisToWalk = 0;
				long daysToWalk;
				// A negative difference means the walk's moment has already passed.
				long delta = walkDate.getTime() - new Date().getTime();
				millisToWalk = delta;
				// Calendar days from today to the walk's day, e.g. 00:30 tomorrow seen at 23:00 gives 1.
				SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
				// Rounding instead of truncating keeps a 23-hour or 25-hour day from dropping the
				// count by one.
				delta = Math.round((day.parse(year + "-" + monthText + "-" + dayText).getTime() - day.parse(day.format(new Date())).getTime()) / 86400000.0);
				daysToWalk = delta;
				// The sign is read from the number's text: past walks fall back to the raw string.
				if(new StringBuilder(String.valueOf(millisToWalk)).toString().contains("-")){
					time.setText(info.WalkDogTime);
				}else{
					// Everything after 日, including the leading space, is appended to the
					// relative-day label.
					String timeOfDay = walkTime.substring(walkTime.indexOf("日")+1, walkTime.length());
					// A gap of 0, 1 or 2 calendar days picks 今天, 明天 or 后天, and anything further
					// shows the raw text.
					if (daysToWalk==0) {
					   time.setText("今天"+timeOfDay);
					} else if (daysToWalk == 1) {
						time.setText("明天"+timeOfDay);
					} else if (daysToWalk == 2) {
						time.setText("后天"+timeOfDay);
					} else {
						time.setText(info.WalkDogTime);
					}
				}
			}else{
				// Without a 年 marker the time is shown exactly as received.
				time.setText(walkTime);
			}
		} catch (Exception e) {	}
			
		
		address.setText(info.Address);
		read.setText(info.ReadNum);
		join.setText(info.PartInNum);
		message.setText(info.MessageNum);
		
		// Only the exact string "False" selects the woman icon, and every other value selects the
		// man icon.
		if(info.Sex.equals("False")){

			userSex.setImageResource( R.drawable.woman);
		}else{

			userSex.setImageResource( R.drawable.man);
		}
		return arg1;
	}

}
