/*
 * Builds the doctor home tab: a grid of doctors, a flipper that cycles consultation notices, and
 * entry points to the hospital, symptom, medicine, referral and free-advice screens. onCreateView
 * measures the screen, wires the views in init, then sends two cached requests through one shared
 * handler with request codes 0 (doctors) and 1 (consultations). DoctorResultHandler stores the
 * results in listDate and listConsultation and binds the grid and the flipper. onHiddenChanged
 * requests again whichever list is still null. Free advice needs a non-empty user ID; otherwise a
 * login dialog opens, and its buttons report back to onClick.
 */
package com.bramelio.petdoctor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.doctor.DoctorDetailsActivity;
import com.bramelio.petdoctor.activity.doctor.FreeAdviceActivity;
import com.bramelio.petdoctor.activity.doctor.HospitalListActivity;
import com.bramelio.petdoctor.activity.doctor.MedicinesTypeActivity;
import com.bramelio.petdoctor.activity.doctor.MyAdviceOneActivity;
import com.bramelio.petdoctor.activity.doctor.SpecialistActivity;
import com.bramelio.petdoctor.activity.doctor.SymptomsActivity;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.DoctorListInfo;
import com.bramelio.petdoctor.http.mode.ResDoctorListItem;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.view.CircleDoubleImageView;
import com.bramelio.petdoctor.view.CircleImageView;
import com.bramelio.petdoctor.view.CustomDialog;
import com.bramelio.petdoctor.view.MyGridView;

import java.util.List;

public class DoctorFragment extends Fragment implements View.OnClickListener {
	private View parentView;
	private ViewFlipper viewFlipper;
	private static final String LOGIN_PROMPT = "登录后才能咨询医生哦！";
	private ImageView free_advice;
	MyGridView doctor_gridview;
	/**
	 * Read again on each free-advice tap; an empty string means not logged in.
	 */
	String userId = null;
	/**
	 * Replaced each time doctor results arrive.
	 */
	GridAdapter adapter;
	/**
	 * Screen width in pixels, set in onCreateView before init uses it.
	 */
	private int width;
	// 登录对话框
	CustomDialog customDialog = null;

	/**
	 * Set by the handler for request code 0; the grid adapter wraps this same list, so grid
	 * positions index it directly.
	 */
	List<DoctorListInfo> listDate = null;
	/**
	 * Set by the handler for request code 1; while null, onHiddenChanged requests it again.
	 */
	List<DoctorListInfo> listConsultation = null;
	/**
	 * One handler serves both requests and tells them apart by message arg1.
	 */
	ResultHandler handler = new DoctorResultHandler(this, getActivity());
	/**
	 * Shared by the grid and the flipper, with default_img as the placeholder.
	 */
	private ImageLoader imagelode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater
				.inflate(R.layout.doctor_layout, container, false);
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		imagelode = new ImageLoader(getActivity());
		imagelode.setDefaultImage(R.drawable.default_img);
		init();
		getAppointRequest();// 获取咨询列表信息
		getDoctorRequest();// 获取医生列表信息
		return parentView;
	}

	/**
	 * 初始化
	 */
	private void init() {
		doctor_gridview = (MyGridView) parentView
				.findViewById(R.id.doctor_gridview);
		doctor_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		viewFlipper = (ViewFlipper) parentView.findViewById(R.id.hot_flipper);
		free_advice = (ImageView) parentView.findViewById(R.id.free_advice);
		parentView.findViewById(R.id.serach_hospital).setOnClickListener(this);
		parentView.findViewById(R.id.doctor_syms).setOnClickListener(this);
		parentView.findViewById(R.id.medicine_layout).setOnClickListener(this);
		// Banner height is 5/11 of the width with integer division, so 1080 px wide gives 490 px
		// high.
		free_advice.setLayoutParams(new LinearLayout.LayoutParams(width, width * 5 / 11));
		free_advice.setOnClickListener(this);
		parentView.findViewById(R.id.doctor_order_layout).setOnClickListener(
				this);
		parentView.findViewById(R.id.tv_again).setOnClickListener(this);
		doctor_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),
						DoctorDetailsActivity.class);
				// arg2 is the grid position, which matches listDate because the adapter wraps that
				// list.
				intent.putExtra("doctorId", listDate.get(arg2).ID);
				startActivity(intent);
			}

		});
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.side_bottom_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.side_top_out));
	}

	/**
	 * Replaces the flipper pages with one page per consultation; an empty list leaves the current
	 * pages and flipping state as they are.
	 */
	protected void bindNotices(List<DoctorListInfo> list) {
		if (list.size() > 0) {
			viewFlipper.removeAllViews();
			LinearLayout line;
			CircleImageView imageview;
			TextView t;
			for (int i = 0; i < list.size(); i++) {
				line = (LinearLayout) LayoutInflater.from(getActivity())
						.inflate(R.layout.viewfipple, null, false);
				imageview = (CircleImageView) line
						.findViewById(R.id.doctor_headfipple);
				t = (TextView) line.findViewById(R.id.doctor_textfipple);
				int w = AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
				imageview.setBorderWidth(w);
				imageview.setBorderColor(getActivity().getResources().getColor(R.color.white));
				t.setText(list.get(i).ConsultationInfo);
				imagelode.DisplayImage(list.get(i).PhotoURL_FaceIcon,
						imageview);
				// Tapping a notice opens that consultation by its ID.
				line.setOnClickListener(new NoticeTitleOnClickListener(
						getActivity(), list.get(i).ID));
				viewFlipper.addView(line);
			}
			// Starts cycling only after all pages are added.
			viewFlipper.startFlipping();
		}
	}

	/**
	 * 点击事件
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.serach_hospital:// 就近医院
			startActivity(new Intent(getActivity(), HospitalListActivity.class));
			break;
		case R.id.doctor_syms:// 症状自查
			startActivity(new Intent(getActivity(), SymptomsActivity.class));
			break;
		case R.id.medicine_layout:// 常用药品
			startActivity(new Intent(getActivity(), MedicinesTypeActivity.class));
			break;
		case R.id.doctor_order_layout:// 转诊大厅
			Intent intent = new Intent(getActivity(), SpecialistActivity.class);
			intent.putExtra("title_type", 1);
			startActivity(intent);
			break;
		case R.id.free_advice:
			// 判断是否登录
			userId = new SettingPreferences().getUserId();
			if (userId.equals("")) {
				// Stops a second dialog stacking on repeated taps.
				if (customDialog != null && customDialog.isShowing())
					return;
				customDialog = new CustomDialog(getActivity());
				customDialog.setCanceledOnTouchOutside(false);
				customDialog.show();
				// The login button and the close image report here as dialog_btn and
				// dialog_delete.
				customDialog.setButtonOnClickListener(this);
				customDialog.setImgOnClickListener(this);
				customDialog.setProgressMsg(LOGIN_PROMPT);
			} else {
				startActivity(new Intent(getActivity(), FreeAdviceActivity.class));
			}
			break;
		case R.id.tv_again:// 重新获取
			// The retry control requests only the doctor list again.
			getDoctorRequest();
			break;
		case R.id.dialog_btn: // 登录
			customDialog.dismiss();
			// Nulled so the next free-advice tap builds a fresh dialog.
			customDialog = null;
			startActivity(new Intent(getActivity(), LoginActivity.class));
			break;
		case R.id.dialog_delete: // 取消
			customDialog.dismiss();
			customDialog = null;
			break;
		}
	}

	/**
	 * Grid adapter over the doctor list it is given; a new one is built for each doctor result.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<DoctorListInfo> listDate;

		public GridAdapter(Context context, List<DoctorListInfo> listDate) {
			inflater = LayoutInflater.from(context);
			this.listDate = listDate;
		}

		@Override
		public int getCount() {
			return listDate.size();
		}

		@Override
		public Object getItem(int arg0) {
			return listDate.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are inflated and styled only when no recycled view is supplied; recycled views
			// keep their holder and styling.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.doctor_item_gridview, parent, false);
				holder = new ViewHolder();
				holder.image = (CircleDoubleImageView) convertView
						.findViewById(R.id.doctor_head);
				holder.image.setBorderColor(getActivity().getResources().getColor(R.color.white));
				holder.image.setLinerColor(getActivity().getResources().getColor(R.color.bggrey));
				// The same pixel width is used for both the border and the ring.
				int w = AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
				holder.image.setBorderWidth(w);
				holder.image.setLigntrWidth(w);
				holder.name = (TextView) convertView
						.findViewById(R.id.doctor_name);
				holder.reavl = (TextView) convertView
						.findViewById(R.id.doctor_reavl);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DoctorListInfo info = listDate.get(position);
			holder.name.setText(info.DoctorName);
			holder.reavl.setText(info.RankLevel);
			// Recycled views get their text and image reset here for the new position.
			imagelode.DisplayImage(info.PhotoURL_FaceCover, holder.image);
			return convertView;
		}

		public class ViewHolder {
			public CircleDoubleImageView image;
			public TextView name;
			public TextView reavl;
		}
	}

	// 点击跳转处理
	class NoticeTitleOnClickListener implements View.OnClickListener {
		/**
		 * Consultation ID passed as the "id" extra together with the fixed type "hot".
		 */
		private String titleid;

		public NoticeTitleOnClickListener(Context context, String titleid) {
			this.titleid = titleid;
		}

		@Override
		public void onClick(View v) {
			Intent modify = new Intent(getActivity(), MyAdviceOneActivity.class);
			modify.putExtra("id", titleid);
			modify.putExtra("type", "hot");
			startActivity(modify);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs on both hide and show because hidden is not checked; each list is requested again
		// only if it is still null.
		if (listConsultation == null)
			getAppointRequest();
		if (listDate == null)
			getDoctorRequest();
	}

	/**
	 * 获取医生列表
	 */
	private void getDoctorRequest() {
		String url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_random_doctor_list";
		// Request code 0 sends the result to the grid branch of DoctorResultHandler.
		CacheRequestTask startAsyncTask = new CacheRequestTask(getActivity(), handler, url);
		startAsyncTask.startAsyncTask(0, false, new ResDoctorListItem());
	}

	/**
	 * 获取咨询列表
	 */
	private void getAppointRequest() {
		String url = "http://203.0.113.10:90/USR/Index.aspx?method=get_random_consultation_list";
		// Request code 1 sends the result to the flipper branch; no context is passed here, unlike
		// the doctor request.
		CacheRequestTask startAsyncTask = new CacheRequestTask(null, handler, url);
		startAsyncTask.startAsyncTask(1, false, new ResDoctorListItem());
	}

	@Override
	public void onPause() {
		// Reports the pause to StatService before the fragment pauses, matching onResume.
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		StatService.onResume(this);
		super.onResume();
	}
}
