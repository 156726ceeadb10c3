/*
 * Binds a list of doctors to list rows showing a round photo, the doctor's name, rank, a star
 * rating, hospital, distance and a comment count. getView reuses the row view when one is passed
 * in, finds its children through ViewHolder.get and fills them from the DoctorInfo at that
 * position. The list is held by reference, so getCount follows its current size.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.DoctorInfo;
import com.bramelio.petdoctor.util.MathsUtil;
import com.bramelio.petdoctor.util.ViewHolder;
import com.bramelio.petdoctor.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class SpecialistAdapter extends BaseAdapter {
    private Context context;
    private List<DoctorInfo> list;
    private DisplayImageOptions options;
    private SimpleImageLoadingListener displayListener = new SimpleImageLoadingListener();

    public SpecialistAdapter(Context context,
                             List<DoctorInfo> list) {
        this.context = context;
        this.list = list;
        // These options show a placeholder while loading and a failure image for an empty URI or
        // an error. They cache in memory and on disk and decode as RGB_565.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img).showImageForEmptyUri(R.drawable.default_img_fail).showImageOnFail(R.drawable.default_img_fail).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the row root's layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.specialist_layout_item, parent, false);
        }
        CircleImageView people_icon = ViewHolder.get(convertView, R.id.people_icon);
        people_icon.setBorderColor(context.getResources().getColor(R.color.bggrey));
        // The border width is read from resources on every bind.
        int w = AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
        people_icon.setBorderWidth(w);
        TextView item_title = ViewHolder.get(convertView, R.id.items_title);
        TextView item_level = ViewHolder.get(convertView, R.id.level);
        TextView item_address = ViewHolder.get(convertView, R.id.items_address);
        TextView item_pinglun = ViewHolder.get(convertView, R.id.items_pinglun);
        TextView items_distance = ViewHolder.get(convertView, R.id.items_distance);
        RatingBar items_ratingbar = ViewHolder.get(convertView, R.id.ratingbar_small);
        View distance_item_view = ViewHolder.get(convertView, R.id.distance_item_view);
        final DoctorInfo info = list.get(position);
        // The round people_icon view gets the doctor's PhotoURL_FaceCover image.
        ImageLoader.getInstance().displayImage(info.PhotoURL_FaceCover, people_icon, options, displayListener);
        item_title.setText(info.DoctorName);
        item_level.setText(info.RankLevel);
        // Score is parsed only when it is non-empty. A non-numeric value would throw
        // NumberFormatException. Without a score the rating is cleared, not left from a recycled row.
        if (info.Score != null && !info.Score.equals("")) {
            items_ratingbar.setRating(Float.parseFloat(info.Score));
        } else {
            items_ratingbar.setRating(0);
        }
        item_address.setText(info.HospitalName);
        // A distance of "-1" hides the distance view with INVISIBLE, which keeps its space. Any
        // other value, including null, is shown and passed to MathsUtil.formatDistanceData. The
        // visibility is set in both branches, so a recycled row never keeps the wrong state.
        if (info.Distance != null && info.Distance.equals("-1")) {
            distance_item_view.setVisibility(View.INVISIBLE);
        } else {
            distance_item_view.setVisibility(View.VISIBLE);
            items_distance.setText(MathsUtil.formatDistanceData(info.Distance));
        }
        // The count is followed by the fixed Chinese suffix meaning "comments".
        item_pinglun.setText(info.Comments + "条评论");

        return convertView;
    }

}
