/*
 * Renders a consultation chat. Every row inflates one layout that holds both a doctor or groomer
 * half and a user half, and AddBy picks which half is visible. Each bind formats the message time
 * relative to now, then fills in the name, avatar, and text or image. It also rewires the click
 * listeners: chat images open PhotoShowActivity, the user avatar opens MyDataActivity, and the
 * other avatar opens the groomer or doctor detail page.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.doctor.DoctorDetailsActivity;
import com.bramelio.petdoctor.activity.life.BeautiOwnDetailActivity;
import com.bramelio.petdoctor.activity.mine.MyDataActivity;
import com.bramelio.petdoctor.http.mode.ChatItem;
import com.bramelio.petdoctor.http.mode.PicInfo;
import com.bramelio.petdoctor.uploadimage.PhotoShowActivity;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.util.TimeChoice;
import com.bramelio.petdoctor.view.CircleImageView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 在线咨询适配器
 */
public class ChatListAdapter extends BaseAdapter{

    Context ctx;
    List<ChatItem> chatList;
	LayoutInflater mInflater;
	 ImageLoader imageLoader;
	 /**
	  * photoShow reuses list and pic on every tap, so they hold a single picture at a time.
	  */
	 List<PicInfo> list;
	 PicInfo pic;
	
	public ChatListAdapter(Context context, List<ChatItem> chatList) {
		ctx=context;
		this.chatList=chatList;
		mInflater = LayoutInflater.from(context);
		imageLoader=new ImageLoader(context);
		imageLoader.setDefaultImage(R.drawable.default_img);
		
		list=new ArrayList<PicInfo>();
		pic=new PicInfo();
	}
	

	@Override
	public int getCount() {
		return chatList.size();
	}


	@Override
	public Object getItem(int position) {
		return chatList.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatItem entity=chatList.get(position);
		final String addBy=entity.AddBy;			
		ViewHolder viewHolder;
			// On first creation every view is looked up once, the avatar borders are set, and the
			// holder is stored as the view's tag. Recycled views take the holder back from the
			// tag.
			if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
			viewHolder.linear_doctor = (LinearLayout) convertView
					.findViewById(R.id.linear_doctor);							
			viewHolder.tvSendTime_doctor = (TextView) convertView
					.findViewById(R.id.tv_sendtime_doctor);
			//医生发送的图片
			viewHolder.doctorSendImg = (ImageView) convertView
					.findViewById(R.id.doctor_send_img);
			viewHolder.tvUserName_doctor = (TextView) convertView
					.findViewById(R.id.tv_username_doctor);
			viewHolder.tvContent_doctor = (TextView) convertView
					.findViewById(R.id.tv_chatcontent_doctor);
			viewHolder.circleImg_doctor = (CircleImageView) convertView
					.findViewById(R.id.iv_userhead_doctor);
			viewHolder.circleImg_doctor.setBorderColor(ctx.getResources().getColor(R.color.white));
			int w= AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
			viewHolder.circleImg_doctor.setBorderWidth(w);
			viewHolder.addBy=addBy;
			
			viewHolder.linear_user = (LinearLayout) convertView
					.findViewById(R.id.linear_user);
			viewHolder.tvSendTime_user = (TextView) convertView
					.findViewById(R.id.tv_sendtime_user);
			viewHolder.tvUserName_user = (TextView) convertView
					.findViewById(R.id.tv_username_user);
			viewHolder.tvContent_user = (TextView) convertView
					.findViewById(R.id.tv_chatcontent_user);
			viewHolder.circleImg_user = (CircleImageView) convertView
					.findViewById(R.id.iv_userhead_user);
			viewHolder.circleImg_user.setBorderColor(ctx.getResources().getColor(R.color.white));
			viewHolder.circleImg_user.setBorderWidth(w);
			viewHolder.iv_chatcontent_user = (ImageView) convertView  
					.findViewById(R.id.iv_chatcontent_user);			
			viewHolder.im_resetting_user = (ImageView) convertView
					.findViewById(R.id.im_resetting_user);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateTime=null;
		Date date=null;
		// Slashes are replaced with dashes so the timestamp matches the pattern. A string that
		// still fails to parse leaves date null and is shown unchanged.
		String time=entity.AddTime.replaceAll("/", "-");
		try {
			  date=sdf.parse(time);
		} catch (ParseException e1) {
			e1.printStackTrace();
			TagUtil.showLogError(e1.toString());
		}
		if(date==null){//时间无法解析，原样显示
			dateTime=entity.AddTime;
		}else{
			long delta=new Date().getTime()-date.getTime();
			// addString is the text from the first space to the end, such as " 14:05:09", with the
			// leading space kept.
			String addString=time.substring(time.indexOf(" "), time.length());
		
			// 172800000 ms is two days. A message younger than that shows TimeChoice's text
			// followed by the clock time. An older message shows the full Chinese-format date.
			if(delta<172800000L){
				 dateTime=TimeChoice.Timeformat(date)+addString;
			}else{//大于两天，显示日期
				try {
				     dateTime= new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(date);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
			// This runs after the two-day branch and overrides it, since 86400000 ms is one day. A
			// message 5 hours old shows only " 14:05:09", while one 30 hours old keeps the
			// TimeChoice form. A timestamp in the future gives a negative delta and also lands
			// here.
			if(delta<86400000L){//一天之内只显示时间
				dateTime=addString;		
			}
		}

        // Only an AddBy of "1" selects the doctor or groomer half; every other value is drawn as
        // the user.
        if (addBy.equals("1")) {// doctor

			viewHolder.linear_doctor.setVisibility(View.VISIBLE);
			viewHolder.linear_user.setVisibility(View.GONE);
			// A non-empty BeauticianID marks a groomer's reply; otherwise the doctor's name and
			// photo are used.
			if(entity.BeauticianID!=null&&!entity.BeauticianID.equals("")){//美容师回答
				viewHolder.tvUserName_doctor.setText(entity.BeauticianName);
				imageLoader.DisplayImage(entity.BeauticianPhotoURL_FaceCover, viewHolder.circleImg_doctor);
				
			}else{//医生回答
				viewHolder.tvUserName_doctor.setText(entity.DoctorName);
				imageLoader.DisplayImage(entity.DoctorPhotoURL_FaceCover, viewHolder.circleImg_doctor);
				
			}
			viewHolder.tvSendTime_doctor.setText(dateTime	+ "");
			viewHolder.tvContent_doctor.setText(entity.Content);
			// An empty thumbnail URL shows the text and hides the image. Any other value shows
			// only the image, so the text of a doctor message that carries a picture is hidden.
			if (entity.PhotoURL_Thumbnail.equals("")&&entity.PhotoURL_Thumbnail.length()<=0) {
				viewHolder.doctorSendImg.setVisibility(View.GONE);
				viewHolder.tvContent_doctor.setVisibility(View.VISIBLE);
			} else {
				imageLoader.DisplayImage(entity.PhotoURL_Thumbnail,viewHolder.doctorSendImg);
				viewHolder.doctorSendImg.setVisibility(View.VISIBLE);
				viewHolder.tvContent_doctor.setVisibility(View.GONE);
			}

		} else {//user
			viewHolder.linear_doctor.setVisibility(View.GONE);
			viewHolder.linear_user.setVisibility(View.VISIBLE);
		
			viewHolder.tvUserName_user.setText(entity.NickName);
			imageLoader.DisplayImage(entity.UserPhotoURL_FaceIcon, viewHolder.circleImg_user);
		
			viewHolder.tvSendTime_user.setText(dateTime	+ "");
			// Only a zero-length URL hides the image. A URL made only of spaces still has a length
			// above zero, so it is passed to DisplayImage.
			if (entity.PhotoURL_Thumbnail.trim().isEmpty()&&entity.PhotoURL_Thumbnail.length()<=0) {
				  viewHolder.iv_chatcontent_user.setVisibility(View.GONE);
			} else {
				imageLoader.DisplayImage(entity.PhotoURL_Thumbnail,	viewHolder.iv_chatcontent_user);   
				  viewHolder.iv_chatcontent_user.setVisibility(View.VISIBLE);
				
			}
			
			// The literal string "null" is treated like empty content and hides the text view.
			if(!entity.Content.trim().isEmpty()&&!entity.Content.trim().equals("null")){
				viewHolder.tvContent_user.setText(entity.Content);
				viewHolder.tvContent_user.setVisibility(View.VISIBLE);
			}else{
				  viewHolder.tvContent_user.setVisibility(View.GONE);
			}
		}
        //点击聊天图片查看大图
		viewHolder.doctorSendImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				photoShow(entity);
			}
		});
		// The listeners are set on every bind and on both halves, whichever half is visible, so a
		// recycled row always acts on its current entity.
		viewHolder.iv_chatcontent_user.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					photoShow(entity);			
				}
			});
		//点击用户头像进入个人信息界面
		viewHolder.circleImg_user.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(ctx, MyDataActivity.class);
				it.putExtra("id", entity.UserID);
				ctx.startActivity(it);
				
			}
		});
		//点击美容师或者大夫，进入详情界面
		viewHolder.circleImg_doctor.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				if(entity.BeauticianID!=null&&!entity.BeauticianID.equals("")){//美容师回答
					intent.setClass(ctx, BeautiOwnDetailActivity.class);
					intent.putExtra("id", entity.BeauticianID);
					ctx.startActivity(intent);
				}else{//医生回答
					intent.setClass(ctx, DoctorDetailsActivity.class);
					intent.putExtra("doctorId", entity.DoctorID);
					ctx.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Puts the tapped message's thumbnail URL into the PhotoURL_Original field of the shared
	 * PicInfo and makes it the only item of the shared list. That list is passed as "imglist" with
	 * an "id" of 0.
	 */
	private void photoShow(final ChatItem entity) {
		//点击查看图片
		list.clear();
		pic.PhotoURL_Original=entity.PhotoURL_Thumbnail;
		list.add(pic);
		Intent   intent2=new Intent(ctx, PhotoShowActivity.class);
		intent2.putExtra("imglist",(Serializable)list);
		intent2.putExtra("id", 0);
		ctx.startActivity(intent2);
	}
	

	// 每一条自己的数据所显示在view
	static class ViewHolder{
		
		public CircleImageView circleImg_doctor;
		public TextView tvSendTime_doctor;
		public TextView tvContent_doctor;
		public TextView tvUserName_doctor;
		public LinearLayout linear_doctor;
		public ImageView doctorSendImg;
		//============================================
		public CircleImageView circleImg_user;
		public TextView tvSendTime_user;
		public TextView tvContent_user;
		public TextView tvUserName_user;
		public LinearLayout linear_user;
		public ImageView im_resetting_user;//失败标记图片
		public ImageView iv_chatcontent_user;//发送图片
		/**
		 * addBy is set only when the holder is created, so on a recycled row it keeps the first
		 * entity's value. getView reads AddBy from the entity instead.
		 */
		public String addBy;
		
	}

}
