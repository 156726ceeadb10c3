/*
 * Binds a user's OrderMediaclList orders to listitem_mycost rows, but fills a row only when type
 * is doctor; for any other type the inflated row is returned unbound. Each doctor row has a review
 * button that opens HospitalCommentsActivity. A delete-mode flag set through setList_change shows
 * or hides a check box on each row, whose state comes from that order's check_status. Every
 * refresh through NotifyDataSetChanged also empties list_change.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.doctor.HospitalCommentsActivity;
import com.bramelio.petdoctor.http.mode.OrderMediaclList;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.MathsUtil;
import com.bramelio.petdoctor.util.ViewHolder;
import com.bramelio.petdoctor.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class My_CostAdapter extends BaseAdapter {

	Context context;
	List<OrderMediaclList> list;
	ImageLoader imageLoader;
	/**
	 * Compared with "doctor" in getView; it must not be null, since equals is called on it.
	 */
	String type = "";

	/**
	 * 1 hides the delete check boxes; any other value shows them.
	 */
	int check_status = 1;

	public List<String> getList_change() {
		return list_change;
	}

	List<String> list_change = null;

	// 刷新数据
	public void NotifyDataSetChanged() {
		// list_change is emptied before the redraw, so every refresh drops what it held, including
		// a mode change through setList_change.
		list_change.clear();
		this.notifyDataSetChanged();
	}

	// 改变删除按钮的显示状态
	public void setList_change(int check_status) {
		// Switching delete mode on or off goes through NotifyDataSetChanged, so it clears
		// list_change and rebinds every row.
		this.check_status = check_status;
		this.NotifyDataSetChanged();
	}

	public My_CostAdapter(Context context, List<OrderMediaclList> list,String type) {
		super();
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context);
		imageLoader.setDefaultImage(R.drawable.default_img);
		this.type=type;
		list_change = new ArrayList<String>();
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

	class ViewCharge {
		TextView message_item_name;
		TextView message_bookDate;
		TextView message_item_context;
		TextView message_item_price;
		TextView message_item_number;
		TextView message_item_pay;
		TextView message_item_shoop;
		CircleImageView imageView;
		LinearLayout linear_number;
		CheckBox checkBox_delete;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_mycost, null, false);
		}
		final OrderMediaclList order = list.get(position);
		// A new ViewCharge is filled on every call and never stored as the row's tag; its views
		// come from ViewHolder.get on the row each time.
		ViewCharge viewHolder = new ViewCharge();
		viewHolder.message_item_name = ViewHolder.get(convertView,
				R.id.message_item_name);
		viewHolder.message_bookDate = ViewHolder.get(convertView,
				R.id.message_bookDate);
		viewHolder.message_item_context = ViewHolder.get(convertView,
				R.id.message_item_context);
		viewHolder.message_item_price = ViewHolder.get(convertView,
				R.id.message_item_price);
		viewHolder.message_item_number = ViewHolder.get(convertView,
				R.id.message_item_number);
		viewHolder.message_item_pay = ViewHolder.get(convertView,
				R.id.message_item_pay);
		viewHolder.message_item_shoop = ViewHolder.get(convertView,
				R.id.message_item_shoop);
		viewHolder.imageView = ViewHolder.get(convertView, R.id.cost_item_img);
		viewHolder.linear_number = ViewHolder.get(convertView,
				R.id.linear_number);
		viewHolder.checkBox_delete = ViewHolder.get(convertView,
				R.id.checkBox_delete);
		if (type.equals("doctor")) {
			String name = order.BeauticianName;
			// DoctorName is used when there is no beautician ("0" or empty) or when DoctorID is
			// non-empty. DoctorID.equals(null) is false for any non-null string and throws if
			// DoctorID is null.
			if (order.BeauticianID.equals("0") || order.BeauticianID.equals("")
					|| (!order.DoctorID.equals(null) && !order.DoctorID.isEmpty()))
				name = order.DoctorName;
			// The doctor avatar uses the group_bg border colour at twice the shared border width
			// resource.
			viewHolder.imageView
					.setBorderColor(context.getResources().getColor(R.color.group_bg));// 设置边框颜色
			int circleImageView_border_width = AppApplication.getInstance()
					.getResources()
					.getDimensionPixelOffset(R.dimen.imageview_border_width);
			viewHolder.imageView.setBorderWidth(circleImageView_border_width * 2);// 设置边框宽度
			imageLoader.DisplayImage(order.PhotoURL_FaceCover,
					viewHolder.imageView);
			viewHolder.message_item_name.setText(name);
			viewHolder.message_item_name.setPadding(0, 0, 0, 5);
			// BookingDate is passed through MathsUtil.GetFamateTime and cut before the first
			// space, then BookingTime is appended. For a result "D T" the row shows "D", a space,
			// then BookingTime. A result with no space makes indexOf return -1, and substring then
			// throws.
			String date=MathsUtil.GetFamateTime(order.BookingDate);
			String dates=date.substring(0, date.indexOf(" "));
			viewHolder.message_bookDate.setText(dates+" "+order.BookingTime);
			// Description, count, price and the count block are hidden for doctor rows, leaving
			// name, avatar, booking date, hospital and the review button.
			viewHolder.message_item_context.setVisibility(View.GONE);
			viewHolder.message_item_shoop.setText(order.HospitalName);
			viewHolder.message_item_number.setVisibility(View.GONE);
			viewHolder.message_item_price.setVisibility(View.GONE);
			viewHolder.linear_number.setVisibility(View.GONE);
			// Status "2" shows a disabled "已评价" button and "1" shows an enabled "去评价" button. Any
			// other status shows the layout's disabled "去评价" button, whatever the recycled row had.
			if (order.StatusID.equals("2")) {
				viewHolder.message_item_pay.setFocusable(false);
				viewHolder.message_item_pay.setEnabled(false);
				viewHolder.message_item_pay.setText("已评价");
				viewHolder.message_item_pay
						.setBackgroundResource(R.drawable.greybtn_selector);
			} else if (order.StatusID.equals("1")) {
				viewHolder.message_item_pay.setFocusable(false);
				viewHolder.message_item_pay.setEnabled(true);
				viewHolder.message_item_pay.setText("去评价");
				viewHolder.message_item_pay
						.setBackgroundResource(R.drawable.smallbtn_selector);
			} else {
				viewHolder.message_item_pay.setEnabled(false);
				viewHolder.message_item_pay.setText("去评价");
				viewHolder.message_item_pay
						.setBackgroundResource(R.drawable.greybtn_selector);
			}
			// A new listener is set on every bind and captures this row's order, so a recycled row
			// opens the review screen for its current order. Android delivers no clicks to a
			// disabled view, so only status 1 rows reach it.
			viewHolder.message_item_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The review screen gets the hospital name, hospital ID and order ID, and is
					// started for a result with request code 111. This needs context to be an
					// Activity, or the cast throws ClassCastException.
					intent.setClass(context, HospitalCommentsActivity.class);
					intent.putExtra("hospitalName", order.HospitalName);
					intent.putExtra("hospitalId", order.HospitalID);
					intent.putExtra("order", order.ID);
					((Activity) context)
							.startActivityForResult(intent, 111);
				}
			});
			// In delete mode the check box takes the order's own check_status, so its state
			// follows the order rather than the recycled row.
			if (check_status == 1) {
				viewHolder.checkBox_delete.setVisibility(View.GONE);
			} else {
				viewHolder.checkBox_delete.setVisibility(View.VISIBLE);
				viewHolder.checkBox_delete
						.setChecked(list.get(position).check_status);
			}
		}

		return convertView;
	}

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller must refresh
     * the adapter before rows change.
     */
    public void setIsSelect(List<OrderMediaclList> isSelect){
        this.list = isSelect;
    }
    
    

}
