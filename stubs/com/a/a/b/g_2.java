/*
 * Stand-in for com.a.a.b.g_2, the obfuscated name for Universal Image Loader's ImageLoader.
 * It hands on to the real UIL 1.9.5 loader that BaseApp initialises.
 */
package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class g_2 {
    private static final g_2 instance = new g_2();

    /* getInstance */
    public static g_2 a() {
        return instance;
    }

    /* displayImage */
    public void a(String uri, ImageView imageView, d_2 options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options, listener);
    }
}
