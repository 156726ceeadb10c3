/*
 * Plain holder of view references for one chat row. A user side and a doctor side each have a send
 * time, a name, an avatar, text and image views, and their own LinearLayout; with no methods,
 * callers set and read the fields directly.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelio.petdoctor.view.CircleImageView;

class ChatItemHolder {

	public TextView tvSendTime_user;
	public TextView tvUserName_user;
	public TextView tvSendTime_doctor;
	public TextView tvUserName_doctor;
	public ImageView im_resetting_user;
	public LinearLayout linear_user;
	public LinearLayout linear_doctor;
	public String addBy;
	public CircleImageView circleImg_user;
	public CircleImageView circleImg_doctor;
	public ImageView iv_chatcontent_user;
	public TextView tvContent_user;
	public ImageView doctorSendImg;
	public TextView tvContent_doctor;
}
