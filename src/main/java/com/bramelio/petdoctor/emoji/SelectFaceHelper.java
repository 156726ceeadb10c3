/*
 * Builds the emoji picker inside a supplied tool view: a ViewPager of grids, each holding up to
 * PAGE_SIZE faces and then a delete key, plus one indicator dot per page. The constructor creates
 * every page once from EmojiParser.CODES and keeps them in a list that the PagerAdapter attaches
 * and detaches. Selecting a page lights its dot through showIndex. Tapping a face passes the
 * listener a SpannableString already rendered with the face image, and tapping the last cell calls
 * onFaceDeleted. Taps do nothing until setFaceOpreateListener is called.
 */
package com.bramelio.petdoctor.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramelio.petdoctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：在 toolView（send_msg_tool）里按页放表情，每页末尾是删除键
 */
public class SelectFaceHelper {

	private static final int PAGE_SIZE = 20;

	private Context context;
	private LinearLayout indexView;
	private OnFaceOprateListener mOnFaceOprateListener;

	public interface OnFaceOprateListener {
		void onFaceSelected(SpannableString spanEmojiStr);

		void onFaceDeleted();
	}

	public SelectFaceHelper(Context context, View toolView) {
		this.context = context;
		ViewPager pager = (ViewPager) toolView.findViewById(R.id.face_viewpager);
		indexView = (LinearLayout) toolView.findViewById(R.id.msg_face_index_view);
		// Removes dots left from an earlier helper on the same view, so the loop below creates
		// exactly one dot per page.
		indexView.removeAllViews();
		final List<View> pages = new ArrayList<View>();
		// With 20 codes and PAGE_SIZE 20 this makes one page. A 21st code would start a second
		// page holding one face.
		for (int start = 0; start < EmojiParser.CODES.size(); start += PAGE_SIZE) {
			pages.add(createPage(start));
			ImageView dot = new ImageView(context);
			dot.setPadding(6, 6, 6, 6);
			indexView.addView(dot);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// Lights the first dot because the pager opens on page 0 and fires no page-selected event
		// for it.
		showIndex(0);
	}

	public void setFaceOpreateListener(OnFaceOprateListener listener) {
		mOnFaceOprateListener = listener;
	}

	private void showIndex(int page) {
		for (int i = 0; i < indexView.getChildCount(); i++) {
			((ImageView) indexView.getChildAt(i)).setImageResource(i == page
					? R.drawable.icon_jw_face_index_prs : R.drawable.icon_jw_face_index_nor);
		}
	}

	private View createPage(final int start) {
		// The last page may be short: with 25 codes, the page starting at 20 holds min(20, 5) = 5
		// faces.
		final int faces = Math.min(PAGE_SIZE, EmojiParser.CODES.size() - start);
		GridView grid = (GridView) LayoutInflater.from(context).inflate(R.layout.face_gridview, null);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// The extra cell is the delete key, placed after the faces.
				return faces + 1;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The image is set on every call, recycled view or not, since a reused cell may
				// move between a face and the delete key.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.face_item, parent, false);
				}
				((ImageView) convertView.findViewById(R.id.face_iv)).setImageResource(position == faces
						? R.drawable.face_delete_select : EmojiParser.DRAWABLES[start + position]);
				return convertView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnFaceOprateListener == null) {
					return;
				}
				// Grid position p stands for face start + p, and position faces is the delete key.
				if (position == faces) {
					mOnFaceOprateListener.onFaceDeleted();
				} else {
					// density turns the 22-unit size into pixels for this screen.
					mOnFaceOprateListener.onFaceSelected(ParseEmojiMsgUtil.getExpressionString(context,
							EmojiParser.CODES.get(start + position),
							context.getResources().getDisplayMetrics().density));
				}
			}
		});
		return grid;
	}
}
