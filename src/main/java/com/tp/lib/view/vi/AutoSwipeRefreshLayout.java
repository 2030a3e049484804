/*
 * A SwipeRefreshLayout that can start a refresh from code. setOnRefreshListener records the
 * listener as it passes it on, and autoRefresh posts a task that shows the spinner and then calls
 * that recorded listener itself, if one is set.
 */
package com.tp.lib.view.vi;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 可自动刷新的SwipeRefreshLayout: autoRefresh()显示刷新圈并回调OnRefreshListener
 */
public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {

	private OnRefreshListener mRefreshListener;

	public AutoSwipeRefreshLayout(Context context) {
		super(context);
	}

	public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnRefreshListener(OnRefreshListener listener) {
		super.setOnRefreshListener(listener);
		// This keeps its own reference because setRefreshing(true) only shows the spinner and does
		// not call onRefresh, so autoRefresh has to call the listener directly.
		mRefreshListener = listener;
	}

	/**
	 * Posted, so a listener set after this call (e.g. in initListener) is the one called.
	 */
	public void autoRefresh() {
		post(new Runnable() {
			@Override
			public void run() {
				setRefreshing(true);
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh();
				}
			}
		});
	}
}
