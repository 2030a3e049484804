/*
 * Image-loading listener for the promo detail image that holds the activity and keeps every empty
 * callback of the base listener.
 */
package com.example.blke.activity.promo;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 详情大图的加载监听; 加载中、失败的图由显示选项给出, 这里不用另做处理
 */
class PromoImageListener extends SimpleImageLoadingListener {
    private final PromoDetailActivity activity;

    PromoImageListener(PromoDetailActivity activity) {
        this.activity = activity;
    }
}
