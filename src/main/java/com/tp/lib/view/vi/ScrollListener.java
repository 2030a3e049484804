/*
 * Callback that tells a listener a MyScrollView's scroll position changed.
 */
package com.tp.lib.view.vi;

/**
 * MyScrollView滚动位置变化回调
 */
public interface ScrollListener {
	void onScroll(MyScrollView view, int l, int t, int oldl, int oldt);
}
