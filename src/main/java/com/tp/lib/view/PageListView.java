/*
 * A ListView that listens to its own scrolling. Near the bottom it sets its LoadingFooter to
 * Loading and asks the OnLoadNextListener for the next page. Until the caller resets the footer
 * through setState, no further page is requested; setting it to TheEnd stops loading for good.
 */
package com.tp.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 分页ListView: 底部LoadingFooter, 滑到底部(提前preNum条)时回调OnLoadNextListener
 */
public class PageListView extends ListView implements AbsListView.OnScrollListener {
	private LoadingFooter mLoadingFooter;
	private OnLoadNextListener mLoadNextListener;
	private int preNum = 0; // 提前预加载条目

	public PageListView(Context context) {
		this(context, null);
	}

	public PageListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public PageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mLoadingFooter = new LoadingFooter(getContext());
		// The footer is added at construction, so it counts in both totalItemCount and
		// getFooterViewsCount inside onScroll.
		addFooterView(mLoadingFooter.getView());
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: 10 rows plus the footer make totalItemCount 11. With first visible 3, 8 visible
		// and preNum 0, 3 + 8 >= 11 triggers a load; with preNum 2, a first visible of 1 is
		// already enough.
		if (mLoadingFooter.getState() != LoadingFooter.State.Loading
				&& mLoadingFooter.getState() != LoadingFooter.State.TheEnd) {
			// 只有列表里有数据(头尾之外)时, 最后可见条目加preNum到达总数才加载下一页
			if ((firstVisibleItem + visibleItemCount + preNum) >= totalItemCount
					&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
				// Loading is set before the listener runs, so further scroll events don't request
				// the same page again.
				mLoadingFooter.setState(LoadingFooter.State.Loading);
				if (mLoadNextListener != null) {
					mLoadNextListener.onLoadNext();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void setState(LoadingFooter.State state) {
		mLoadingFooter.setState(state);
	}

	public void setPreNum(int i) {
		this.preNum = i;
	}

	public void setLoadNextListener(OnLoadNextListener listener) {
		this.mLoadNextListener = listener;
	}

	public interface OnLoadNextListener {
		void onLoadNext();
	}
}
