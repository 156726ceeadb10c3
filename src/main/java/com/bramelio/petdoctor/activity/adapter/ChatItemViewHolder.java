/*
 * Holds the same fields as ChatItemHolder: view references for one chat row split into a user side
 * and a doctor side, plus the addBy string. It has no methods, so every field is written and read
 * from outside.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelio.petdoctor.view.CircleImageView;

class ChatItemViewHolder {

    public TextView tvSendTime_user;//用户发送语音时间
    public TextView tvUserName_user;
    public TextView tvSendTime_doctor;
    public TextView tvUserName_doctor;
    public ImageView im_resetting_user;//用户发送失败后，图标叹号
    public LinearLayout linear_user;//用户发起发的所有消息。包括img
    public LinearLayout linear_doctor;
    public String addBy;
    public CircleImageView circleImg_user;//用户头像
    public CircleImageView circleImg_doctor;//医生头像
    public ImageView iv_chatcontent_user;//用户发送的语音 图片
    public TextView tvContent_user;//用户发送的文本
    public ImageView doctorSendImg;//医生发送的图片
    public TextView tvContent_doctor;
}
