/*
 * Pull-to-refresh header whose visible part is an inflated container that starts at height 0 and
 * is grown by setVisiableHeight as the list is pulled. setState moves between the normal, ready
 * and refreshing constants. It changes the hint text, and it runs the frame animation loaded into
 * the arrow image only while refreshing. getVisiableHeight reads back the container's laid-out
 * height.
 */
package com.bramelio.petdoctor.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelio.petdoctor.R;

/**
 * 下拉列表刷新的头布局
 */
public class XListViewHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private LinearLayout mContainer;
	private ImageView mArrowImageView;
	private TextView mHintTextView;
	private int mState = STATE_NORMAL;
	private AnimationDrawable refreshAnim;

	private final int ROTATE_ANIM_DURATION = 180;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	// 初始化头布局视图
	private void initView(Context context) {
		// Height 0 hides the header until the list gives it a height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		addView(mContainer, lp);
		// Bottom gravity pins the container to the lower edge, so its content appears from the
		// bottom as it grows.
		setGravity(Gravity.BOTTOM);

		mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		// The resource must be an animation list; the cast on the next line depends on it.
		mArrowImageView.setImageResource(R.anim.refresh_loading);
		refreshAnim = (AnimationDrawable) mArrowImageView.getDrawable();
	}

	/**
	 * 设置当前状态
	 * 
	 * @param state
	 */
	public void setState(int state) {
		// Setting the current state again returns at once, so an ongoing animation is not
		// restarted.
		if (state == mState)
			return;
		mArrowImageView.setVisibility(View.VISIBLE);
		if (state == STATE_REFRESHING) { // 显示进度

			refreshAnim.start();
		} else {
			refreshAnim.stop();
		}
		switch (state) {
		case STATE_NORMAL:// 正常状态

			mHintTextView.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY: // 准备就绪状态

			if (mState != STATE_READY) {
				mHintTextView.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_REFRESHING:// 刷新中状态

			mHintTextView.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
		}

		mState = state;
	}

	/**
	 * 设置可视化界面高度
	 * 
	 * @param height
	 */
	public void setVisiableHeight(int height) {
		// Negative heights are clamped, e.g. a drag giving -15 sets 0.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer
				.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	/**
	 * 获取显示隐藏高度
	 */
	public int getVisiableHeight() {
		// This is the last laid-out height, so it trails setVisiableHeight until the next layout
		// pass.
		return mContainer.getHeight();
	}
}
