/*
 * A ScrollView that forwards each scroll-position change to a ScrollListener set from code.
 */
package com.tp.lib.view.vi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 不能在xml里设定scrollListener

	private ScrollListener scrollListener;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The new and old offsets are passed on after the base class has handled the change.
		// Nothing is sent when no listener has been set.
		if (scrollListener != null)
			scrollListener.onScroll(this, l, t, oldl, oldt);

	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
}
