/*
 * List with a pull-to-refresh header as row 0 and a load-more footer. Touch handling resizes the
 * header while the list is at the top, and a release past 60 dp starts a refresh. Coming to rest
 * on the last row, or tapping the footer, starts a load. The owner hears of both through
 * IXListViewListener and must call stopRefresh or stopLoadMore when done, because the busy flags
 * block new requests until then.
 */
package com.bramelio.petdoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bramelio.petdoctor.util.Environments;

/**
 * 下拉刷新、加载更多的列表。头部占第0行
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;
	private XListViewHeader mHeaderView;
	private XListViewFooter mFooterView;
	private int mHeaderViewHeight;
	/**
	 * -1 means no previous touch position is recorded.
	 */
	private float mLastY = -1;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// Registered through super because the override below only stores the caller's listener;
		// both scroll callbacks then forward to that listener.
		super.setOnScrollListener(this);
		mHeaderView = new XListViewHeader(context);
		mHeaderViewHeight = Environments.dip2px(60);
		addHeaderView(mHeaderView);
		mFooterView = new XListViewFooter(context);
		// Footer content stays hidden until loading more is enabled.
		mFooterView.setContentVisible(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部在最后加入，排在调用者自己的footer之前
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling clears any pending loading state and makes a footer tap start a load.
			mPullLoading = false;
			mFooterView.setLoading(false);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterView.setOnClickListener(null);
		}
		mFooterView.setContentVisible(enable);
	}

	public void setFooterViewVisiable(boolean visible) {
		mFooterView.setContentVisible(visible);
	}

	public void stopRefresh() {
		// Does nothing unless a refresh is running; otherwise it collapses the header to zero
		// height.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			mHeaderView.setVisiableHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setLoading(false);
		}
	}

	private void startLoadMore() {
		// These guards keep onLoadMore from firing again while a load is pending, or when no
		// listener is set.
		if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
			mPullLoading = true;
			mFooterView.setLoading(true);
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// The header grows by the drag divided by 1.8, so 90 px of finger movement adds 50
				// px. Past 60 dp it shows the release state. Dragging up shrinks it again while it
				// is still visible.
				int height = mHeaderView.getVisiableHeight() + (int) (deltaY / 1.8f);
				mHeaderView.setVisiableHeight(height);
				mHeaderView.setState(height > mHeaderViewHeight ? XListViewHeader.STATE_READY
						: XListViewHeader.STATE_NORMAL);
				// Keeps the header row pinned at the top while it resizes; returning true stops
				// the list from scrolling.
				setSelection(0);
				return true;
			}
			break;
		default:
			// Up, cancel and any other action end the gesture.
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mPullRefreshing = true;
				mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
				// The header is held at exactly the threshold height while the refresh runs.
				mHeaderView.setVisiableHeight(mHeaderViewHeight);
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				mHeaderView.setVisiableHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Once the adapter is set, getCount includes the header and footer rows, so this fires
		// when the footer row is visible at rest.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 刷新与加载更多回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
