/*
 * Backs a calendar grid in a confirmation dialog, with one cell per DateString day. The
 * constructor records today's year, month and day. setNotifyDataSetChanged supplies the day list
 * and the month being shown, and it must be called before the grid reads the adapter, since lists
 * is null until then. getView greys out days of other months and, in the real current month,
 * strips the selectable background from days before today and marks today in red.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.DateString;
import com.bramelio.petdoctor.util.ViewHolder;

import java.util.Calendar;
import java.util.List;

public class Confirm_DialogDateAdapter extends BaseAdapter {
    private List<DateString> lists;
    private int currentYear;
    private int currentMonth;
    int today=-1;
    int cal_month=-1;
    int cal_year=-1;
    int cal_day =-1;
    Context context;
    
    public Confirm_DialogDateAdapter(Context context) {
        this.context = context;
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the month passed to setNotifyDataSetChanged must be
        // zero-based too for the today checks to match.
        cal_month=calendar.get(Calendar.MONTH);
        cal_year=calendar.get(Calendar.YEAR);
        cal_day=calendar.get(Calendar.DAY_OF_MONTH);
    }
    public int getCount() {
        return lists.size();
    }

    public Object getItem(int position) {
        return lists.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void setNotifyDataSetChanged(List<DateString> list, int today,int month,int year) {
        this.lists = list;
        this.today = today;
        this.currentMonth=month;
        this.currentYear=year;
        this.notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @SuppressLint("NewApi")
	public View getView(int position, View view, ViewGroup parent) {
        if(view==null){
        	view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog_date_item,null);
        }
        TextView tv_day = ViewHolder.get(view,R.id.textView_day);
        int day=lists.get(position).to_day;
        tv_day.setText(day+"");
        tv_day.setVisibility(View.VISIBLE);
        int month=lists.get(position).to_month;
        int year=lists.get(position).to_year;
        // Cells of the displayed month get the dialog colour and the selector; all other cells are
        // grey, focusable and have no background.
        if (month == currentMonth&&currentYear==year) {
			tv_day.setTextColor(context.getResources().getColor(R.color.dialog_dateDay_textColor));
			tv_day.setFocusable(false);
			tv_day.setBackgroundResource(R.drawable.selector_date);

			// For example, with today being the 15th: day 10 loses its background and becomes
			// focusable, day 15 keeps the selector and turns red, and day 20 keeps the selector.
			if(currentYear==cal_year&&currentMonth==cal_month){
				if(day>=cal_day){
					tv_day.setFocusable(false);
					tv_day.setBackgroundResource(R.drawable.selector_date);
				}else{
					tv_day.setBackground(null);
					tv_day.setFocusable(true);
				}
				if(day==cal_day){
					tv_day.setTextColor(context.getResources().getColor(R.color.red));
				}
			}
		} else {
			tv_day.setFocusable(true);
			tv_day.setBackground(null);
			tv_day.setTextColor(context.getResources().getColor(R.color.gray));
		}
        return view;
    }
}
