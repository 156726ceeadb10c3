/*
 * Footer row for a list that loads more rows. The constructor inflates the footer layout once and
 * keeps three views from it. setLoading then swaps between a progress indicator and a hint text,
 * and setContentVisible shows or collapses the whole content area.
 */
package com.bramelio.petdoctor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelio.petdoctor.R;

/**
 * 列表底部加载更多
 */
public class XListViewFooter extends LinearLayout {

	private View mContentView;
	private View mProgressBar;
	private TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		// The layout must be added before the lookups below, since findViewById searches only this
		// view's children.
		addView(LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null));
		mContentView = findViewById(R.id.xlistview_footer_content);
		mProgressBar = findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
	}

	/**
	 * true 加载中
	 */
	public void setLoading(boolean loading) {
		mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		mHintView.setVisibility(loading ? View.GONE : View.VISIBLE);
		// The hint is reset to the normal text on every call, whether loading starts or stops.
		mHintView.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setContentVisible(boolean visible) {
		mContentView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
