/*
 * Binds saved PetClassSave items into one row layout, list_item_mysave_modelling, which holds two
 * alternative sections. The status, given at construction or through setNotifyDataSetChanged,
 * picks the section for every row. Status 6 shows the modelling section: a beautician avatar,
 * title, source, a price range split in two, and a photo. Any other status shows the class
 * section. There, 4 fills title, source and date, and other values fill spa name, hospital, a
 * struck-through original price and the current price. Rows are recycled, so each branch sets the
 * visibility of every section it switches on every bind.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.PetClassSave;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.MathsUtil;
import com.bramelio.petdoctor.util.ViewHolder;
import com.bramelio.petdoctor.view.CircleImageView;

import java.util.List;

public class My_SaveAdapter2 extends BaseAdapter {

	/**
	 * Mode read in getView: 6 selects the modelling section, 4 the class block, and any other
	 * value the spa block.
	 */
	int status = -1;
	Context context;
	List<PetClassSave> list;
	ImageLoader imageLoader;

	public My_SaveAdapter2(Context context, List<PetClassSave> list, int status) {
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context);
		imageLoader.setDefaultImage(R.drawable.default_img);
		this.status = status;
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
	
	/**
	 * Replaces the list and the mode together before redrawing, so the next binds read the new
	 * data under the new mode.
	 */
	public void setNotifyDataSetChanged(List<PetClassSave> list, int status){
		this.list=list;
		this.status=status;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_mysave_modelling, null, false);
		}
		// The modelling and class sections live in the same row layout, so the unused one is
		// hidden explicitly.
		if (status == 6) {
			ViewHolder.get(convertView, R.id.RelativeLayout_class).setVisibility(View.GONE);
			ViewHolder.get(convertView, R.id.RelativeLayout_modelling).setVisibility(View.VISIBLE);
			CircleImageView beauti_image = ViewHolder.get(convertView, R.id.list_item_mysave_class_beauti_image);
			TextView beauti_name = ViewHolder.get(convertView, R.id.list_item_mysave_class_beauti_name);
			TextView date = ViewHolder.get(convertView, R.id.list_item_mysave_class_date);
			ImageView modelling_image = ViewHolder.get(convertView, R.id.list_item_mysave_class_modelling_image);
			TextView modelling_name = ViewHolder.get(convertView, R.id.list_item_mysave_class_modelling_name);
			TextView modelling_price = ViewHolder.get(convertView, R.id.list_item_mysave_class_modelling_price);
			TextView modelling_price2 = ViewHolder.get(convertView, R.id.list_item_mysave_class_modelling_price2);
			PetClassSave ps = list.get(position);
			beauti_image.setBorderColor(context.getResources().getColor(R.color.group_bg));
			int w = AppApplication.getInstance().getResources() .getDimensionPixelOffset(R.dimen.imageview_border_width);
			beauti_image.setBorderWidth(w * 2);
			imageLoader.DisplayImage(ps.PhotoURL_FaceCover, beauti_image);
			// ReferencePrice is split at its last dash: "30-50" gives price "30" and price2 "50",
			// and "1-2-3" gives "1-2" and "3". An empty value skips the split and leaves both
			// null. Without a dash, lastIndexOf returns -1 and substring(0, -1) throws; the catch
			// absorbs this and both again stay null.
			String price=null,price2=null;
			try {
				if(!ps.ReferencePrice.equals("")){
					price=ps.ReferencePrice.substring(0, ps.ReferencePrice.lastIndexOf("-"));
					price2=ps.ReferencePrice.substring(ps.ReferencePrice.lastIndexOf("-")+1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			modelling_price.setText(price);
			modelling_price2.setText(price2);
			modelling_name.setText(ps.Title);
			// The date view is filled from Source.
			date.setText(ps.Source);
			beauti_name.setText(ps.BeauticianName);
			imageLoader.DisplayImage(ps.Photo, modelling_image);

		} else {
			ViewHolder.get(convertView, R.id.RelativeLayout_class).setVisibility(View.VISIBLE);
			ViewHolder.get(convertView, R.id.RelativeLayout_modelling).setVisibility(View.GONE);
			RelativeLayout RelativeLayout_spa = ViewHolder.get(convertView, R.id.RelativeLayout_spa);
			RelativeLayout RelativeLayout_class=ViewHolder.get(convertView, R.id.RelativeLayout_class2);
			ImageView class_image = ViewHolder.get(convertView, R.id.list_item_save_class_image);
			TextView class_name = ViewHolder.get(convertView, R.id.list_item_save_class_name);
			TextView class_source = ViewHolder.get(convertView, R.id.textView_class_source);
			TextView class_date = ViewHolder.get(convertView,R.id.textView_class_date);
			TextView spa_doctorname = ViewHolder.get(convertView,R.id.textView_spa_doctorname);
			TextView spa_price2=ViewHolder.get(convertView,R.id.textView_spa_price2);
			TextView spa_price = ViewHolder.get(convertView,R.id.textView_spa_price);
			PetClassSave pcs = list.get(position);
			
			imageLoader.DisplayImage(pcs.Photo, class_image);
			// Within the class section, status 4 shows the class block and any other value except
			// 6 shows the spa block; both blocks are set on each bind.
			if (status == 4) {
				RelativeLayout_class.setVisibility(View.VISIBLE);
				RelativeLayout_spa.setVisibility(View.GONE);
				class_name.setText(pcs.Title);
				class_source.setText(pcs.Source);
				String strTime = MathsUtil.GetFamateTime(pcs.AddTime);
				// Keeps only the text before the last space of the formatted time. The formatted
				// value must contain a space, since lastIndexOf returns -1 otherwise and substring
				// throws.
				strTime = strTime.substring(0, strTime.lastIndexOf(" "));
				class_date.setText(strTime);
			} else {
				RelativeLayout_class.setVisibility(View.GONE);
				RelativeLayout_spa.setVisibility(View.VISIBLE);
				spa_doctorname.setText(pcs.HospitalName);
				class_name.setText(pcs.SpaName);
				// 添加中划线
				spa_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				spa_price2.setText(pcs.OriginalPrice);
				spa_price.setText(pcs.CurrentPrice);
			}

		}
		return convertView;
	}

}
