/*
 * Base class for ViewPager page indicators. It registers itself as one of the pager's page-change
 * listeners, tracks the current page and the fractional scroll offset, and redraws whenever they
 * change. Each callback is then forwarded to an optional listener set through
 * setOnPageChangeListener. Subclasses only read getCount, mCurrentPage and mPageOffset in onDraw.
 */
package com.tp.lib.view.vi;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页面指示器的公共部分: 跟随ViewPager记录当前页与滑动偏移, 子类只负责绘制
 */
public abstract class PagerIndicatorView extends View implements PageIndicator {

	protected ViewPager mViewPager;
	/**
	 * This receives every page callback after the indicator has updated its own state.
	 */
	private ViewPager.OnPageChangeListener mListener;
	protected int mCurrentPage;
	protected float mPageOffset;
	private int mScrollState;

	public PagerIndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 页数, 未绑定ViewPager或无adapter时为0 */
	protected int getCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (mViewPager != view) {
			// add, not set: the pager's own listeners (e.g. AdvAdapter's) keep working
			if (mViewPager != null) {
				mViewPager.removeOnPageChangeListener(this);
			}
			mViewPager = view;
			mViewPager.addOnPageChangeListener(this);
		}
		// The page count may have changed, so the size is measured again as well as redrawn.
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// This needs setViewPager to have been called first, because the pager is used without a
		// null check.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		mPageOffset = 0;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// When the pager is idle, a selection arrives without a drag, so the page is set here and
		// the offset is cleared. While the pager is dragging or settling, onPageScrolled already
		// keeps both values current.
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = position;
			mPageOffset = 0;
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// The state is stored only so that onPageSelected can tell whether the pager is idle.
		mScrollState = state;
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
