/*
 * Stand-in for com.a.a.b.d_2, the obfuscated name some app files use for Universal Image
 * Loader's DisplayImageOptions; the obfuscated library copy cannot be had. It holds the real UIL
 * 1.9.5 options that f_2 builds.
 */
package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {
    final DisplayImageOptions options;

    d_2(DisplayImageOptions options) {
        this.options = options;
    }
}
