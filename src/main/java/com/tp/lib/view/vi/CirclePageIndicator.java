/*
 * Draws one dot per ViewPager page, plus a solid dot whose position follows the pager. The page
 * count, current page and scroll offset come from PagerIndicatorView. The dots use a radius of 3
 * dp, and their centres are three radii apart, which leaves a one-radius gap between dots.
 * onMeasure asks for exactly that row plus the padding.
 */
package com.tp.lib.view.vi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 圆点页面指示器: 每页一个圆点, 当前页实心圆随ViewPager滑动
 */
public class CirclePageIndicator extends PagerIndicatorView {

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// This converts 3 dp to pixels, so at a density of 2 the radius is 6 px.
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mPaintPage.setStyle(Paint.Style.FILL);
		mPaintPage.setColor(0x88FFFFFF);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(0xFFFFFFFF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int count = getCount();
		if (count == 0) {
			return;
		}
		// 圆点间距为3个半径, 整排水平居中
		final float spacing = mRadius * 3;
		final float rowWidth = (count - 1) * spacing + mRadius * 2;
		// The row is centred in the padded width, and left is the centre of the first dot.
		// Example: 3 pages, a 6 px radius and a 100 px width with no padding give spacing 18,
		// rowWidth 2*18+12 = 48, left (100-48)/2+6 = 32, and centres at 32, 50 and 68.
		final float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + mRadius;
		final float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, cy, mRadius, mPaintPage);
		}
		// With the numbers above, page 1 at offset 0.5 puts the solid dot at 32 + 1.5*18 = 59,
		// halfway between the second and third dots.
		canvas.drawCircle(left + (mCurrentPage + mPageOffset) * spacing, cy, mRadius, mPaintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wanted width is count*2r + (count-1)*r, the same row width that onDraw uses. The +1
		// makes up for truncating the float to an int.
		setMeasuredDimension(measureLength(widthMeasureSpec, getPaddingLeft() + getPaddingRight()
				+ (int) (getCount() * 2 * mRadius + (getCount() - 1) * mRadius) + 1),
				measureLength(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + (int) (2 * mRadius) + 1));
	}

	/**
	 * EXACTLY takes the parent's size, AT_MOST caps the wanted size at the parent's limit, and
	 * UNSPECIFIED takes the wanted size.
	 */
	private int measureLength(int measureSpec, int wanted) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			return specSize;
		}
		if (specMode == MeasureSpec.AT_MOST) {
			return Math.min(wanted, specSize);
		}
		return wanted;
	}
}
