/*
 * Binds consultation chat messages to list rows. Each row layout holds both a doctor block and an
 * owner block, and the AddBy field decides which one is shown. getView inflates a row and caches
 * its views in a ViewHolder only when no recycled view is given. On every call it formats the send
 * time, fills the visible block and reattaches click handlers that capture the current message.
 * Image taps go through photoShow, which reuses the adapter's single list and PicInfo to hand the
 * original photo to a viewer screen; avatar taps open the owner's profile or the doctor's details
 * screen.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.annotation.SuppressLint;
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
import com.bramelio.petdoctor.activity.mine.MyDataActivity;
import com.bramelio.petdoctor.http.mode.AddConsultationInfo;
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

public class ChatMsgViewAdapter extends BaseAdapter {
    
	/**
	 * Backing list read directly by getCount, getItem and getView; the caller owns it and must
	 * call notifyDataSetChanged after changing it.
	 */
	List<AddConsultationInfo> coll;// 消息对象数组
    LayoutInflater mInflater;
	Context ctx;
    ImageLoader imageLoader;
    /**
     * pic and list are shared by every photoShow call: each call clears list and reuses the same
     * PicInfo, so list never holds more than one entry.
     */
    PicInfo pic;
    List<PicInfo> list;
    static final String TAG = ChatMsgViewAdapter.class.getSimpleName();
    
    public ChatMsgViewAdapter(Context context, List<AddConsultationInfo> coll) {
		this.ctx=context;
		this.coll = coll;
        mInflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);
        imageLoader.setDefaultImage(R.drawable.default_img);
        list = new ArrayList<PicInfo>();
        pic = new  PicInfo();
	}

	public int getCount() {
		return coll.size();
	}

	public Object getItem(int position) {
		return coll.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	public View getView(int position, View convertView, ViewGroup parent) {
		final AddConsultationInfo entity = coll.get(position);
		final String addBy = entity.AddBy;// 加入方 1为医生，0为宠主
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Both sender blocks live in one layout, so one recycled row view can show either kind
			// of message.
			convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);

			viewHolder.linear_doctor = (LinearLayout) convertView.findViewById(R.id.linear_doctor);
			viewHolder.tvSendTime_doctor = (TextView) convertView.findViewById(R.id.tv_sendtime_doctor);
			// The border width is read as a whole-pixel offset once per inflation and applied to
			// both avatars.
			float w=AppApplication.getInstance().getResources().getDimensionPixelOffset(
					R.dimen.imageview_border_width);
			viewHolder.doctorSendImg = (ImageView) convertView.findViewById(R.id.doctor_send_img);
			viewHolder.tvUserName_doctor = (TextView) convertView.findViewById(R.id.tv_username_doctor);
			viewHolder.tvContent_doctor = (TextView) convertView.findViewById(R.id.tv_chatcontent_doctor);
			viewHolder.circleImg_doctor = (CircleImageView) convertView.findViewById(R.id.iv_userhead_doctor);
			viewHolder.circleImg_doctor.setBorderColor(ctx.getResources().getColor(R.color.white));
			viewHolder.circleImg_doctor.setBorderWidth((int)w);
			viewHolder.addBy = addBy;

			viewHolder.linear_user = (LinearLayout) convertView.findViewById(R.id.linear_user);
			viewHolder.tvSendTime_user = (TextView) convertView.findViewById(R.id.tv_sendtime_user);
			viewHolder.tvUserName_user = (TextView) convertView.findViewById(R.id.tv_username_user);
			viewHolder.tvContent_user = (TextView) convertView.findViewById(R.id.tv_chatcontent_user);
			viewHolder.circleImg_user = (CircleImageView) convertView.findViewById(R.id.iv_userhead_user);
			viewHolder.circleImg_user.setBorderColor(ctx.getResources().getColor(R.color.white));
			viewHolder.circleImg_user.setBorderWidth((int)w);
			viewHolder.iv_chatcontent_user = (ImageView) convertView.findViewById(R.id.iv_chatcontent_user);
			viewHolder.im_resetting_user = (ImageView) convertView.findViewById(R.id.im_resetting_user);

			
			// The holder is stored in the tag so later calls with a recycled view skip the
			// findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 时间加载
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateTime = null;
		Date date = null;

		// Slashes in the server time are replaced with dashes to fit the dash pattern, and time
		// keeps this converted text for the time-of-day slice taken below.
		String time = entity.AddTime.replaceAll("/","-");
		try {
			date = sdf.parse(time);
		} catch (ParseException e1) {
			e1.printStackTrace();
			TagUtil.showLogError(e1.toString());
		}

		// A time that can't be parsed is shown as the server sent it.
		if (date == null) {
			dateTime = entity.AddTime;
		} else {
			// Age thresholds: under one day shows only the time of day, under two days shows
			// TimeChoice's label plus the time of day, and anything older shows the full
			// year-month-day form. A message 30 hours old passes the two-day test but not the
			// one-day test below, so it gets the label form. A message 3 hours old is finally set
			// to the time slice alone.
			long delta = 2 * 24 * 60 * 60 * 1000;

			// 获得时间差
			long curTime = new Date().getTime() - date.getTime();

			// 获得 空格在字符串中的位置
			String addString = time.substring(time.indexOf(" "), time.length());

			// addString starts at the first space, so it keeps that leading space, e.g. "
			// 14:05:00".
			if (curTime < delta) {
				dateTime = TimeChoice.Timeformat(date) + (addString);
			} else {
				try {
					SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日" + " HH:mm:ss");
					dateTime = sdf2.format(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// This one-day check runs after the two-day branch and overwrites its result, so the
			// order of the two checks matters. A time later than the device clock gives a negative
			// difference and also lands here.
			delta = 24 * 60 * 60 * 1000;
			if (curTime < delta) {
				dateTime = addString;
			}
		}

		// Only the exact string "1" means a doctor message, and every other value shows the owner
		// block. Both visibilities are set each time because a recycled view may still show the
		// other block.
		if (addBy.equals("1")) {
			viewHolder.linear_doctor.setVisibility(View.VISIBLE);
			viewHolder.linear_user.setVisibility(View.GONE);
			viewHolder.tvUserName_doctor.setText(entity.DoctorName);
			imageLoader.DisplayImage(entity.PhotoURL_FaceCover, viewHolder.circleImg_doctor);
			viewHolder.tvSendTime_doctor.setText(dateTime + "");
			viewHolder.tvContent_doctor.setText(entity.CurContent);
			// An empty thumbnail URL means a text reply; otherwise the picture replaces the text
			// view.
			if (entity.PhotoURL_Thumb.equals("") && entity.PhotoURL_Thumb.length() <= 0) {
				viewHolder.doctorSendImg.setVisibility(View.GONE);
				viewHolder.tvContent_doctor.setVisibility(View.VISIBLE);
			} else {
				imageLoader.DisplayImage(entity.PhotoURL_Thumb, viewHolder.doctorSendImg);
				viewHolder.doctorSendImg.setVisibility(View.VISIBLE);
				viewHolder.tvContent_doctor.setVisibility(View.GONE);
			}
		} else {
			viewHolder.linear_doctor.setVisibility(View.GONE);
			viewHolder.linear_user.setVisibility(View.VISIBLE);
			viewHolder.tvUserName_user.setText(entity.NickName);
			imageLoader.DisplayImage(entity.PhotoURL_FaceIcon, viewHolder.circleImg_user);
			viewHolder.tvSendTime_user.setText(dateTime + "");
			
			// Only an exactly empty thumbnail URL hides the owner's picture, so a whitespace-only
			// URL still reaches DisplayImage.
			if(entity.PhotoURL_Thumb.trim().isEmpty()&&entity.PhotoURL_Thumb.length()<=0){
				viewHolder.iv_chatcontent_user.setVisibility(View.GONE);
			}else{
				imageLoader.DisplayImage(entity.PhotoURL_Thumb,
						viewHolder.iv_chatcontent_user);
				viewHolder.iv_chatcontent_user.setVisibility(View.VISIBLE);
			}
			// Owner text is hidden when it is blank or the literal string "null", so a message
			// with only a picture shows just the image.
			if(entity.CurContent.trim().isEmpty()||entity.CurContent.trim().equals("null")){
				viewHolder.tvContent_user.setVisibility(View.GONE);
			}else{
				viewHolder.tvContent_user.setText(entity.CurContent);
				viewHolder.tvContent_user.setVisibility(View.VISIBLE);
			}
		}

		/**
		 *   点击查看 医生 上传文字|图片 的大图
		 */
		viewHolder.doctorSendImg.setOnClickListener(new View.OnClickListener() {
			// Listeners are replaced on every bind so a recycled view opens the message it now
			// shows, not the earlier one.
			public void onClick(View arg0) {
				photoShow(entity);
			}
		});

		/**
		 * 点击查看 宠主图片的 大图
		 */
		viewHolder.iv_chatcontent_user.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				photoShow(entity);
			}
		});

		/**
		 * 点击跳转到该 宠主个人资料信息页面
		 */
		viewHolder.circleImg_user.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The owner's profile is keyed by UserID under the extra "id".
				Intent it = new Intent(ctx, MyDataActivity.class);
				it.putExtra("id", entity.UserID);
				ctx.startActivity(it);
			}
		});

		/**
		 * 点击跳转到该 医生个人信息 页面(文字)
		 */
		viewHolder.circleImg_doctor.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(ctx, DoctorDetailsActivity.class);
				intent.putExtra("doctorId", entity.DoctorID);
				ctx.startActivity(intent);
			}
		});

		return convertView;
	}

    /**
     * 点击查看图片大图
     * @param entity
     */
    private void photoShow(AddConsultationInfo entity){
    	// Clearing first keeps only this message in the shared list; the viewer receives the
    	// original-size URL, not the thumbnail shown in the row.
    	list.clear();
		pic.PhotoURL_Original=entity.PhotoURL_Ori;
    	list.add(pic);
    	Intent intent2 = new Intent(ctx, PhotoShowActivity.class);
		intent2.putExtra("imglist", (Serializable) list);
		intent2.putExtra("id", 0 );
		ctx.startActivity(intent2);
    }
    
    
    /**
     * Holds the views of both sender blocks; there is one instance per inflated row view, found
     * again through the view tag.
     */
    static class ViewHolder {
		public LinearLayout linear_doctor;//接受 医生回复消息 父布局
		public TextView tvSendTime_doctor;//医生回复消息发送时间
		public ImageView doctorSendImg;//医生 回复图片 
		public TextView tvUserName_doctor;//医生用户名
		public TextView tvContent_doctor;//医生 回复信息
		public CircleImageView circleImg_doctor;//医生 回复头像
		public String addBy;
		
		public LinearLayout linear_user;//接受 用户提问消息 父布局 
		public TextView tvSendTime_user;//用户提出的问题 发送时间
		public TextView tvUserName_user;//用户名
		public TextView tvContent_user;//用户提出的问题的文字
		public CircleImageView circleImg_user;//用户头像
		public ImageView iv_chatcontent_user;//用户发送 图片
		public ImageView im_resetting_user;//重发图片
		}
}
