/*
 * Shows a horizontal row of cards, each with an image, a name and a title line, built from a list.
 * Taps are reported by list index to one listener.
 */
package com.bramelio.petdoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.DoctorItems;
import com.bramelio.petdoctor.util.ImageLoader;

import java.util.List;

/**
 * 横向滚动的头像列表：头像、名字、职称
 */
public class AutoHorizontalScrollView extends HorizontalScrollView {

	private LinearLayout container;
	private ItemClickListener listener;

	public AutoHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A LinearLayout defaults to horizontal orientation, which lays the cards side by side
		// inside the single child a HorizontalScrollView allows.
		container = new LinearLayout(context);
		addView(container);
	}

	public void setImageList(List<DoctorItems> items) {
		// Rebuilds from scratch on each call, so earlier cards and their click handlers are
		// discarded.
		container.removeAllViews();
		ImageLoader loader = new ImageLoader(getContext());
		loader.setDefaultImage(R.drawable.default_img);
		for (int i = 0; i < items.size(); i++) {
			View item = LayoutInflater.from(getContext()).inflate(R.layout.my_horizontalscrollview, container, false);
			loader.DisplayImage(items.get(i).url, (ImageView) item.findViewById(R.id.item_img));
			((TextView) item.findViewById(R.id.item_name)).setText(items.get(i).name);
			((TextView) item.findViewById(R.id.item_text)).setText(items.get(i).staff);
			// Copied into a final local so each card's handler keeps its own index.
			final int position = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so it may be set before or after the
					// list.
					if (listener != null) {
						listener.onItemClick(position);
					}
				}
			});
			container.addView(item);
		}
	}

	public void setOnImageItemClickListener(ItemClickListener l) {
		listener = l;
	}

	/**
	 * position 为 setImageList 列表中的下标
	 */
	public interface OnImageItemClickListener extends ItemClickListener {
	}
}
