/*
 * Shows a picture feed as a two-column grid inside a one-column list by splitting the source list
 * on index parity: even indices go to list_left and odd ones to list_right. Row n shows
 * list_left[n] on the left, and list_right[n] on the right when that item exists. The constructor
 * and getNotifyDataSetChanged both rebuild this split, so new data must come in through
 * getNotifyDataSetChanged for the rows to match it. getView keeps a ViewCharge holder in each
 * row's tag, and on reused rows clears it with resetViewHolder before binding thumbnails, avatars,
 * emoji-rendered titles, names and counts. Only the first row shows the header, and each cell
 * opens PictureDetailActivity with its own picture ID.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.life.PictureDetailActivity;
import com.bramelio.petdoctor.emoji.EmojiParser;
import com.bramelio.petdoctor.emoji.ParseEmojiMsgUtil;
import com.bramelio.petdoctor.http.mode.PictureShowListInfo;
import com.bramelio.petdoctor.util.EmojiUtil;
import com.bramelio.petdoctor.util.ViewHolder;
import com.bramelio.petdoctor.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class Show_PictureAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the side of each square thumbnail in pixels. It is computed once in the constructor.
     */
    private int width;
    private DisplayImageOptions options;
    private List<PictureShowListInfo> list;
    /**
     * list_left always holds the same number of items as list_right or exactly one more, so it
     * decides the row count.
     */
    private List<PictureShowListInfo> list_left = new ArrayList<>();
    private List<PictureShowListInfo> list_right = new ArrayList<>();
    /**
     * This listener comes from the caller and is attached to item_life_show in every row.
     */
    private View.OnClickListener onclick;
    /**
     * The screen density is passed to the emoji span builder to size the inline images.
     */
    private float density;
    private SimpleImageLoadingListener displayListener = new SimpleImageLoadingListener();

    public Show_PictureAdapter(Context context, List<PictureShowListInfo> listDate,
                               int width, View.OnClickListener onclick, float density) {
        this.context = context;
        list = listDate;
        this.onclick = onclick;
        this.density = density;
        int w = AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
        // Example: for a 1080 px width and a 2 px border, (1080 − 50) / 2 = 515 px per cell.
        this.width = (width - w * 25) / 2;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img).showImageForEmptyUri(R.drawable.default_img_fail).showImageOnFail(R.drawable.default_img_fail).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        // With a null or empty list both halves stay empty, so getCount returns 0. The image
        // options are already built before this return.
        if (list == null || list.size() < 1)
            return;

        // Example: five items A to E give left [A, C, E] and right [B, D], which makes three rows;
        // the last row has only E.
        for (int i = 0; i < list.size(); i++) {
            if (i % 2 == 0)
                list_left.add(list.get(i));
            else
                list_right.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        // The count is the number of rows, ceil(n / 2), not the number of pictures.
        return list_left.size();
    }

    @Override
    public Object getItem(int position) {
        // Only the left picture of a row is returned.
        return list_left.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void getNotifyDataSetChanged(List<PictureShowListInfo> listDate) {

        // Checking only the left half is enough, because the right half is non-empty only when the
        // left one is.
        if (list_left.size() != 0) {
            list_left.clear();
            list_right.clear();
        }
        // listDate must not be null, because list.size() is read right after.
        this.list = listDate;
        Log.d("TAG", list.size() + "&&" + listDate.size());

        // An empty list leaves both halves empty, and notifyDataSetChanged still runs, so the view
        // clears.
        if (list.size() >= 1) {
            for (int i = 0; i < list.size(); i++) {
                if (i % 2 == 0)
                    list_left.add(list.get(i));
                else
                    list_right.add(list.get(i));

            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the children that were looked up, so each inflated row is searched only once. Fields
     * ending in 1 belong to the left cell, and those ending in 2 to the right cell.
     */
    class ViewCharge {
        ImageView imageView1;
        ImageView imageView2;
        TextView show_info1, show_info2, show_nickname1,
                show_nickname2, show_prase1, show_prase2, show_count1, show_count2;
        CircleImageView show_head1, show_head2;
        LinearLayout line, line2;
        RelativeLayout head;
        TextView item_life_show;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCharge viewHolder;
        if (convertView == null) {
            // Because no parent is given, the layout_* attributes on the item's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.show_listitem, null, false);
            viewHolder = new ViewCharge();
            viewHolder.imageView1 = ViewHolder.get(convertView, R.id.show_item1);
            viewHolder.imageView2 = ViewHolder.get(convertView, R.id.show_item2);
            viewHolder.show_head1 = ViewHolder.get(convertView, R.id.show_head1);
            viewHolder.show_head2 = ViewHolder.get(convertView, R.id.show_head2);
            viewHolder.line = ViewHolder.get(convertView, R.id.img_gone);
            viewHolder.line2 = ViewHolder.get(convertView, R.id.img_line1);
            viewHolder.head = ViewHolder.get(convertView, R.id.itemHead);
            viewHolder.item_life_show = ViewHolder.get(convertView, R.id.item_life_show);
            viewHolder.show_info1 = ViewHolder.get(convertView, R.id.show_info1);
            viewHolder.show_info2 = ViewHolder.get(convertView, R.id.show_info2);
            viewHolder.show_nickname1 = ViewHolder.get(convertView, R.id.show_nickname1);
            viewHolder.show_nickname2 = ViewHolder.get(convertView, R.id.show_nickname2);
            viewHolder.show_prase1 = ViewHolder.get(convertView, R.id.show_prase1);
            viewHolder.show_prase2 = ViewHolder.get(convertView, R.id.show_prase2);
            viewHolder.show_count1 = ViewHolder.get(convertView, R.id.show_count1);
            viewHolder.show_count2 = ViewHolder.get(convertView, R.id.show_count2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewCharge) convertView.getTag();
            // Clearing before binding stops a recycled row from briefly showing the previous
            // item's images and text while new images load.
            resetViewHolder(viewHolder);
        }

        // convertView is always non-null at this point, so only the position decides. The header
        // shows on row 0 alone.
        if (position == 0 && convertView != null)
            viewHolder.head.setVisibility(View.VISIBLE);
        else
            viewHolder.head.setVisibility(View.GONE);

        // The thumbnails are forced square at the computed width. FrameLayout params mean they sit
        // inside FrameLayout parents.
        viewHolder.imageView1.setLayoutParams(new FrameLayout.LayoutParams(width, width));
        viewHolder.imageView2.setLayoutParams(new FrameLayout.LayoutParams(width, width));
        final PictureShowListInfo info = list_left.get(position);
        // The right cell starts invisible and is shown only when a right item exists. In the last
        // row of an odd count it keeps its space but stays empty.
        viewHolder.line.setVisibility(View.INVISIBLE);
        viewHolder.show_head1.setBorderColor(context.getResources().getColor(R.color.white));
        // The border width is read again here; it is the same resource value the constructor used.
        int w = AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
        viewHolder.show_head1.setBorderWidth(w);

        ImageLoader.getInstance().displayImage(info.PicURL_Thumbnail, viewHolder.imageView1, options, displayListener);
        ImageLoader.getInstance().displayImage(info.PhotoURL_FaceIcon, viewHolder.show_head1, options, displayListener);

        // The title is first filtered by EmojiUtil.filterEmoji, then run through
        // EmojiParser.parseEmoji, and then turned into spans scaled by density.
        String text = EmojiParser.getInstance(context).parseEmoji(EmojiUtil.filterEmoji(info.PicTitle));
        SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(context, text, density);
        viewHolder.show_info1.setText(spannableString);
        viewHolder.show_nickname1.setText(info.NickName);
        viewHolder.show_prase1.setText(info.PicPraiseCount);
        viewHolder.show_count1.setText(info.PicCommentCount);
        // line2 is the click target for the left cell. A new listener on every bind keeps a
        // recycled row pointing at its current item.
        viewHolder.line2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PictureDetailActivity.class);
                intent.putExtra("id", info.ID);
                context.startActivity(intent);
            }
        });
        // This check stops an out-of-range read on the last row when the total count is odd.
        if (list_right.size() > position) {
            final PictureShowListInfo info_right = list_right.get(position);
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.show_head2.setBorderColor(context.getResources().getColor(R.color.white));
            viewHolder.show_head2.setBorderWidth(w);

            ImageLoader.getInstance().displayImage(info_right.PicURL_Thumbnail, viewHolder.imageView2, options, displayListener);
            ImageLoader.getInstance().displayImage(info_right.PhotoURL_FaceIcon, viewHolder.show_head2, options, displayListener);
            String text2 = EmojiParser.getInstance(context).parseEmoji(EmojiUtil.filterEmoji(info_right.PicTitle));
            SpannableString spannableString2 = ParseEmojiMsgUtil.getExpressionString(context, text2, density);
            viewHolder.show_info2.setText(spannableString2);
            viewHolder.show_nickname2.setText(info_right.NickName);
            viewHolder.show_prase2.setText(info_right.PicPraiseCount);
            viewHolder.show_count2.setText(info_right.PicCommentCount);
            // This listener is set only when a right item exists.
            viewHolder.line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PictureDetailActivity.class);
                    intent.putExtra("id", info_right.ID);
                    context.startActivity(intent);
                }
            });
        }
        // Every row gets the same caller-supplied listener.
        viewHolder.item_life_show.setOnClickListener(onclick);
        return convertView;
    }

    /**
     * Blanks the images and texts of a reused row and makes the right cell visible. getView then
     * hides that cell again before binding. The avatars are not cleared here.
     */
    protected void resetViewHolder(ViewCharge p_ViewHolder) {
        p_ViewHolder.imageView1.setImageDrawable(null);
        p_ViewHolder.imageView2.setImageDrawable(null);
        p_ViewHolder.line.setVisibility(View.VISIBLE);
        p_ViewHolder.show_info1.setText("");
        p_ViewHolder.show_info2.setText("");
        p_ViewHolder.show_nickname1.setText("");
        p_ViewHolder.show_nickname2.setText("");
        p_ViewHolder.show_prase1.setText("");
        p_ViewHolder.show_prase2.setText("");
        p_ViewHolder.show_count1.setText("");
        p_ViewHolder.show_count2.setText("");
    }
}
