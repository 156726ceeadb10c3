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
		if(arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(R.layout.listitem_neardog, null, false);
		}
		NearDogInfo info = list.get(arg0);
		CircleImageView userImg = ViewHolder.get(arg1, R.id.near_dog_img);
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
		
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
			String aa = info.WalkDogTime;
			// Only text with a 年 past index 0 is reformatted, so a leading 年 or none falls through
			// to show the raw text.
			if(info.WalkDogTime.indexOf("年")>0){
				String year = aa.substring(0, aa.lastIndexOf("年"));
				int m = Integer.parseInt(aa.substring(aa.lastIndexOf("年")+1, aa.lastIndexOf("月")));
				int d = Integer.parseInt(aa.substring(aa.lastIndexOf("月")+1, aa.indexOf("日")));
				String shi = aa.substring(aa.lastIndexOf(" ")+1, aa.length())+":00";//获取时分秒
				String s = "";
				String ss = "";
				// Month and day are zero-padded so the string fits yyyy-MM-dd, e.g. 3 and 7 become
				// 03 and 07.
				if (m<10) {s = "0"+m;}else{s= m+"";}
				if (d<10) {ss = "0"+d;}else{ss= d+"";}
				String ssss = year + "-" + s + "-" + ss + " " + shi;
				Date da = df.parse(ssss);
				long xcts3 = 0;
				long xcts;
				// Milliseconds until the walk; a negative value means it has already started.
				long xcts4 = da.getTime() - new Date().getTime();
				xcts3 = xcts4;
				// Calendar days from today to the walk's day, e.g. 00:30 tomorrow seen at 23:00 gives 1.
				SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
				xcts4 = Math.round((day.parse(year + "-" + s + "-" + ss).getTime() - day.parse(day.format(new Date())).getTime()) / 86400000.0);
				xcts = xcts4;
				// A minus sign in the text form of the raw difference marks a past time, which
				// keeps the original text.
				if(new StringBuilder(String.valueOf(xcts3)).toString().contains("-")){
					time.setText(info.WalkDogTime);
				}else{
					String c = aa.substring(aa.indexOf("日")+1, aa.length());
					if (xcts==0) {
					   time.setText("今天"+c);
					} else if (xcts == 1) {
						time.setText("明天"+c);
					} else if (xcts == 2) {
						time.setText("后天"+c);
					} else {
						time.setText(info.WalkDogTime);
					}
				}
			}else{
				time.setText(aa);
			}
		} catch (Exception e) {	}
			
		
		address.setText(info.Address);
		read.setText(info.ReadNum);
		join.setText(info.PartInNum);
		message.setText(info.MessageNum);
		
		// Only the exact string "False" picks the woman icon; anything else shows man, and a null
		// Sex throws.
		if(info.Sex.equals("False")){

			userSex.setImageResource( R.drawable.woman);
		}else{

			userSex.setImageResource( R.drawable.man);
		}
		return arg1;
	}

}
