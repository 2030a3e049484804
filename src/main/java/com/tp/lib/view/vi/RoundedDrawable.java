/*
 * A Drawable that paints a bitmap inside a rounded rectangle, with an optional white rounded
 * border. A BitmapShader on the fill paint carries the bitmap. onBoundsChange must run before
 * draw, because it places the two rectangles and the shader matrix that draw uses. The intrinsic
 * size is the bitmap's size plus the border on each side.
 */
package com.tp.lib.view.vi;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 圆角图片Drawable: bitmap铺满边框内区域, 角半径cornerPixels, 外围白色边框borderWidth
 */
public class RoundedDrawable extends Drawable {

	private final Bitmap mBitmap;
	private final BitmapShader mShader;
	private final Paint mBitmapPaint;
	private final Paint mBorderPaint;
	private final int mCornerRadius;
	private final int mBorderWidth;
	private final RectF mRect = new RectF();
	private final RectF mBorderRect = new RectF();
	private final Matrix mShaderMatrix = new Matrix();

	public RoundedDrawable(Bitmap bitmap, int cornerPixels, int borderWidth) {
		mBitmap = bitmap;
		mCornerRadius = cornerPixels;
		mBorderWidth = borderWidth;

		mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBitmapPaint.setShader(mShader);

		mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		mBorderRect.set(bounds);
		// A stroke is centred on its path, so insetting by half the width keeps the outer edge on
		// the bounds. Example: bounds 0..100 with a 4 px border give a border rectangle of 2..98,
		// a stroke covering 0..4 and 96..100, and a bitmap rectangle of 4..96.
		mBorderRect.inset(mBorderWidth / 2f, mBorderWidth / 2f);
		mRect.set(bounds);
		mRect.inset(mBorderWidth, mBorderWidth);
		// This maps the bitmap's full rectangle onto the inner rectangle. FILL stretches each axis
		// on its own, so the aspect ratio is not kept. CLAMP only affects what lies outside the
		// mapped area.
		mShaderMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
				mRect, Matrix.ScaleToFit.FILL);
		mShader.setLocalMatrix(mShaderMatrix);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBitmapPaint);
		if (mBorderWidth > 0) {
			canvas.drawRoundRect(mBorderRect, mCornerRadius, mCornerRadius, mBorderPaint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return mBitmap.getWidth() + mBorderWidth * 2;
	}

	@Override
	public int getIntrinsicHeight() {
		return mBitmap.getHeight() + mBorderWidth * 2;
	}

	@Override
	public void setAlpha(int alpha) {
		mBitmapPaint.setAlpha(alpha);
		mBorderPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mBitmapPaint.setColorFilter(cf);
		// The colour filter is applied to the bitmap only, so the border keeps its white colour.
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// The rounded corners leave transparent pixels, so the drawable can never report itself as
		// opaque.
		return PixelFormat.TRANSLUCENT;
	}
}
