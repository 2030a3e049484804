/*
 * Stand-in for com.a.a.b.f_2, the obfuscated name for Universal Image Loader's
 * DisplayImageOptions.Builder. Each member hands on to the real UIL 1.9.5 builder.
 */
package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class f_2 {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    /* showImageOnLoading */
    public f_2 a(int drawableRes) {
        builder.showImageOnLoading(drawableRes);
        return this;
    }

    /* showImageForEmptyUri */
    public f_2 b(int drawableRes) {
        builder.showImageForEmptyUri(drawableRes);
        return this;
    }

    /* showImageOnFail */
    public f_2 c(int drawableRes) {
        builder.showImageOnFail(drawableRes);
        return this;
    }

    /* cacheInMemory */
    public f_2 a(boolean cache) {
        builder.cacheInMemory(cache);
        return this;
    }

    /* cacheOnDisk */
    public f_2 b(boolean cache) {
        builder.cacheOnDisk(cache);
        return this;
    }

    /* bitmapConfig */
    public f_2 a(Bitmap.Config config) {
        builder.bitmapConfig(config);
        return this;
    }

    /* build */
    public d_2 a() {
        return new d_2(builder.build());
    }
}
