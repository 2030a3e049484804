/*
 * Draws a bar one page wide, which slides across the padded width as the ViewPager scrolls.
 */
package com.tp.lib.view.vi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 下划线页面指示器: 宽度为1/页数的下划线随ViewPager滑动
 */
public class UnderlinePageIndicator extends PagerIndicatorView {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public UnderlinePageIndicator(Context context) {
		this(context, null);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setColor(0xFF33B5E5);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int count = getCount();
		if (count == 0) {
			return;
		}
		final int paddingLeft = getPaddingLeft();
		// The padded width is split evenly among the pages. Example: a width of 300 with no
		// padding and 3 pages gives a page width of 100. Page 1 at offset 0.25 then draws from 125
		// to 225.
		final float pageWidth = (getWidth() - paddingLeft - getPaddingRight()) / (1f * count);
		final float left = paddingLeft + pageWidth * (mCurrentPage + mPageOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
	}
}
