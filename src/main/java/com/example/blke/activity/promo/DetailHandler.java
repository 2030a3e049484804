/*
 * Handler bound to the main looper that holds the detail activity and defines no message handling
 * of its own.
 */
package com.example.blke.activity.promo;

import android.os.Handler;
import android.os.Looper;

/**
 * 详情页的Handler, 在主线程上; 目前没有消息发给它
 */
class DetailHandler extends Handler {
    private final PromoDetailActivity activity;

    DetailHandler(PromoDetailActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }
}
