/*
 * Binds a list of recommended posts to list rows, each showing a cover image in a 16:9 box, the
 * publisher's avatar, a title, a nickname, a relative time, and like and comment counts. The
 * constructor works out the usable width and builds the image display options once, so every row
 * reuses them. getView reuses a row view when one is passed in, finds its children through
 * ViewHolder.get and fills them from the item at that position. Tapping a row's click area opens
 * MyDataActivity for the publisher. The list is held by reference, so getCount always follows its
 * current size.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.mine.MyDataActivity;
import com.bramelio.petdoctor.http.mode.RecommentsListInfo;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.TimeChoice;
import com.bramelio.petdoctor.util.ViewHolder;
import com.bramelio.petdoctor.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecommendListAdapter extends BaseAdapter {
    Context context;
    List<RecommentsListInfo> list;
    /**
     * Both option sets cache in memory and on disk and decode as RGB_565. They differ only in the
     * placeholder shown while loading: a large image for covers and a small one for avatars.
     */
    DisplayImageOptions coverOptions, avatarOptions;
    SimpleImageLoadingListener displayListener = new SimpleImageLoadingListener();
    ImageLoader avatarLoader;
    /**
     * mScreemWidth stores the screen width passed in, minus ten border widths. borderWidth is the
     * avatar border in pixels and is reused for every row.
     */
    int mScreemWidth, borderWidth = 0;

    public RecommendListAdapter(Context context, List<RecommentsListInfo> list, int mScreemWidth) {
        this.context = context;
        this.list = list;
        borderWidth = AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
        // Example: with a 1080 px screen and a 2 px border, 1080 − 20 = 1060 is stored, which
        // getView turns into a cover height of 1060 * 9 / 16 = 596 px.
        this.mScreemWidth = mScreemWidth - borderWidth * 10;
        coverOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defalut_big_img).showImageForEmptyUri(R.drawable.default_img_fail).showImageOnFail(R.drawable.default_img_fail).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img).showImageForEmptyUri(R.drawable.default_img_fail).showImageOnFail(R.drawable.default_img_fail).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        avatarLoader = new ImageLoader(context);
        avatarLoader.setDefaultImage(R.drawable.login_logo);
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
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflating against the parent without attaching keeps the layout params declared on
            // the row's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.recommend_list_item, parent, false);
        }
        CircleImageView itemavatar = ViewHolder.get(convertView, R.id.recommend_item_avatar);
        itemavatar.setBorderColor(context.getResources().getColor(R.color.bggrey));
        itemavatar.setBorderWidth(borderWidth);
        ImageView imageView = ViewHolder.get(convertView, R.id.recommend_item_img);
        // The cover fills the row's width, and its height is 9/16 of the stored width, truncated
        // by integer division. New params are set on every bind.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mScreemWidth * 9 / 16);
        imageView.setLayoutParams(lp);
        TextView title = ViewHolder.get(convertView, R.id.recommend_item_title);
        LinearLayout lin_click = ViewHolder.get(convertView, R.id.recommend_item_click);
        TextView name = ViewHolder.get(convertView, R.id.recommend_item_name);
        TextView like = ViewHolder.get(convertView, R.id.recommend_item_like);
        TextView talk = ViewHolder.get(convertView, R.id.recommend_item_talk);
        TextView time = ViewHolder.get(convertView, R.id.recommend_item_time);
        // info is final because the click listener below captures it.
        final RecommentsListInfo info = list.get(position);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(info.PhotoURL_FaceCover, imageView, coverOptions, displayListener);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(info.UserPhotoURL_FaceIcon, itemavatar, avatarOptions, displayListener);
        title.setText(info.Title);
        name.setText(info.PublishNickName);
        // The time is parsed as "yyyy-MM-dd HH:mm:ss" after any '/' is turned into '-', so both
        // separators are accepted. On a parse failure the time view shows the item's own text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(info.AddTime.replace("/", "-"));
            time.setText(TimeChoice.Timeformat(date));
        } catch (ParseException e) {
            e.printStackTrace();
            time.setText(info.AddTime);
        }
        like.setText(info.LikeNum);
        talk.setText(info.CommentNum);
        // A new listener is set on every bind, so a recycled row opens the publisher of the item
        // it now shows rather than the previous one.
        lin_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyDataActivity.class);
                // The "id" extra carries PublishID, the publisher's id, not the post's.
                intent.putExtra("id", info.PublishID);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
