/*
 * An ImageView that shows a bitmap through a RoundedDrawable built from the given pixels and
 * borderWidth values.
 */
package com.tp.lib.view.vi;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

	public RoundedImageView(Context context) {

		super(context);

	}

	public RoundedImageView(Context context, AttributeSet attrs) {

		super(context, attrs);

	}

	public void setImage(Bitmap bitmap, int pixels, int borderWidth) {

		// A new drawable is built on each call and replaces whatever image was shown before.
		RoundedDrawable drawable = new RoundedDrawable(bitmap, pixels, borderWidth);

		setImageDrawable(drawable);

	}

}
