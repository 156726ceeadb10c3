/*
 * Two-column list adapter for picture-show entries. The source list is split so even indices fill
 * the left column and odd indices fill the right, and each ListView row shows one left entry plus
 * the right entry at the same position when there is one. The constructor and
 * getNotifyDataSetChanged both rebuild the two column lists, and getView reads them. getView loads
 * cover images into square cells and wires each cell to call getNUmAddRequest and then open
 * StyleShowDetailActivity with the entry ID.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.life.Life_StyleShowActivity;
import com.bramelio.petdoctor.activity.life.StyleShowDetailActivity;
import com.bramelio.petdoctor.http.mode.PictureShowListInfo;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Style_ShowAdapter extends BaseAdapter {
    String img_url = "";
    private List<PictureShowListInfo> list;
    /**
     * Column lists built from list; list_right never holds more entries than list_left, since
     * every odd index has an even index before it.
     */
    private List<PictureShowListInfo> list_left = new ArrayList<PictureShowListInfo>();
    private List<PictureShowListInfo> list_right = new ArrayList<PictureShowListInfo>();

    private Context context;
    /**
     * Side length in pixels of each square cover image, computed once in the constructor.
     */
    private int width;
    private ImageLoader imageLoader;

    private ImageLoader headLoader;

    public Style_ShowAdapter(Context context, List<PictureShowListInfo> lists,
                             int width) {
        super();
        this.context = context;
        list = lists;
        int w = AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
        // Subtracts 25 border widths from the available width and splits the rest between two
        // columns, e.g. width 1080 with w 2 gives (1080 - 50) / 2 = 515 pixels per image.
        this.width = (width - 25 * w) / 2;//宽度
        imageLoader = new ImageLoader(context);
        imageLoader.setDefaultImage(R.drawable.default_img);
        headLoader = new ImageLoader(context);
        headLoader.setDefaultImage(R.drawable.login_logo);
        // A null or empty list leaves both columns empty, so getCount is 0; otherwise items
        // alternate, e.g. five items give left 0, 2, 4 and right 1, 3.
        if (list!=null&&list.size()>=1) {
            for (int i = 0; i < list.size(); i++) {
                if (i % 2 == 0) {
                    list_left.add(list.get(i));
                } else {
                    list_right.add(list.get(i));
                }
            }
        }
    }

    @Override
    public int getCount() {
        // One row per left entry, which is half the items rounded up, e.g. 5 items give 3 rows.
        return list_left.size();
    }

    @Override
    public Object getItem(int item) {
        // Returns only the row's left entry; the right entry is reached through list_right in
        // getView.
        return list_left.get(item);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    /**
     * Replaces the data source and rebuilds both columns before notifying the ListView, so rows
     * are redrawn from the new split; lists must not be null, since its size is read.
     */
    public void getNotifyDataSetChanged(List<PictureShowListInfo> lists) {
        // When list_left is empty list_right is empty too, so skipping the clear in that case
        // loses nothing.
        if (list_left.size() != 0) {
            list_left.clear();
            list_right.clear();
        }
        list = lists;
        Log.d("TAG", list.size()+"&&"+lists.size());
        if (list.size() >= 1) {
            for (int i = 0; i < list.size(); i++) {
                if (i % 2 == 0) {
                    list_left.add(list.get(i));
                } else {
                    list_right.add(list.get(i));
                }
            }
        }

        // Must come after the rebuild so getCount and getView see the new columns.
        this.notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewCharge viewHolder;
        // First use inflates the row and caches its views in a ViewCharge tag; a recycled row
        // reuses that tag instead of looking the views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.style_show_listitem, null, false);
            viewHolder = new ViewCharge();

            viewHolder.imageView1 = ViewHolder.get(convertView,
                    R.id.style_show_img1);
            viewHolder.imageView2 = ViewHolder.get(convertView,
                    R.id.style_show_img2);
            viewHolder.line = ViewHolder.get(convertView,
                    R.id.style_show_line2);
            viewHolder.line2 = ViewHolder.get(convertView,
                    R.id.style_show_line1);
            viewHolder.show_info1 = ViewHolder.get(convertView,
                    R.id.style_show_title1);
            viewHolder.show_info2 = ViewHolder.get(convertView,
                    R.id.style_show_title2);
            viewHolder.show_nickname1 = ViewHolder.get(convertView,
                    R.id.style_show_context1);
            viewHolder.show_nickname2 = ViewHolder.get(convertView,
                    R.id.style_show_context2);
            viewHolder.show_num1 = ViewHolder.get(convertView,
                    R.id.style_show_item_num1);
            viewHolder.show_num2 = ViewHolder.get(convertView,
                    R.id.style_show_item_num2);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewCharge) convertView.getTag();
            // Clears images and texts left from the row's previous position so nothing stale shows
            // while the new images load.
            resetViewHolder(viewHolder);
        }
        convertView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        final Life_StyleShowActivity lf = new Life_StyleShowActivity();
        // Both cells are forced to width-by-width squares, replacing the layout params from the
        // XML.
        viewHolder.imageView1.setLayoutParams(new LinearLayout.LayoutParams(width,
                width));
        viewHolder.imageView2.setLayoutParams(new LinearLayout.LayoutParams(width,
                width));

        final PictureShowListInfo info = list_left.get(position);
        img_url = info.PicURL_Thumbnail;
        // The right cell starts hidden and is shown only when a right entry exists, so the last
        // row of an odd-sized list shows a single cell.
        viewHolder.line.setVisibility(View.INVISIBLE);
        imageLoader.DisplayImage(info.PhotoURL_FaceCover, viewHolder.imageView1);
        viewHolder.show_info1.setText(info.Title);
        viewHolder.show_nickname1.setText(info.Content);
        viewHolder.show_num1.setText(info.ReadNum);
        // Left cell click reports the read for this entry's ID first, then opens the detail screen
        // with the ID as the id extra.
        viewHolder.line2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lf.getNUmAddRequest(info.ID);
                Intent intent = new Intent(context, StyleShowDetailActivity.class);
                intent.putExtra("id", info.ID);
                context.startActivity(intent);
            }
        });
        // A right entry for this row exists only if the source has an item at index 2 * position +
        // 1.
        if (list_right.size() > position) {
            final PictureShowListInfo info_right = list_right.get(position);
            viewHolder.line.setVisibility(View.VISIBLE);

            imageLoader.DisplayImage(info_right.PhotoURL_FaceCover, viewHolder.imageView2);
            viewHolder.show_info2.setText(info_right.Title);
            viewHolder.show_nickname2.setText(info_right.Content);
            viewHolder.show_num2.setText(info_right.ReadNum);
            img_url = info_right.PicURL_Thumbnail;
            // Same steps as the left click, but the start goes through context cast to Activity,
            // so this adapter's context must be an Activity.
            viewHolder.line.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    lf.getNUmAddRequest(info_right.ID);
                    Intent intent = new Intent(context,
                            StyleShowDetailActivity.class);
                    intent.putExtra("id", info_right.ID);
                    ((Activity) context).startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Returns a reused holder to an empty state; getView then sets the visibility of line again
     * for the new row.
     */
    protected void resetViewHolder(ViewCharge p_ViewHolder) {
        p_ViewHolder.imageView1.setImageDrawable(null);
        p_ViewHolder.imageView2.setImageDrawable(null);
        p_ViewHolder.line.setVisibility(View.VISIBLE);
        p_ViewHolder.show_info1.setText("");
        p_ViewHolder.show_info2.setText("");
        p_ViewHolder.show_nickname1.setText("");
        p_ViewHolder.show_nickname2.setText("");
        p_ViewHolder.show_num1.setText("");
        p_ViewHolder.show_num2.setText("");
    }

    /**
     * Cached views of one row: fields ending in 1 belong to the left cell and fields ending in 2
     * to the right cell.
     */
    class ViewCharge {
        ImageView imageView1;
        ImageView imageView2;
        /**
         * line is the right cell container (style_show_line2) and line2 is the left one
         * (style_show_line1), the reverse of their id numbers.
         */
        LinearLayout line;
        LinearLayout line2;
        TextView show_info1;
        TextView show_info2;
        TextView show_nickname1;
        TextView show_nickname2;
        TextView show_num1;
        TextView show_num2;
    }


}
