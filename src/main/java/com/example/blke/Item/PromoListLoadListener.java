/*
 * Image-loading listener for a promotion row; it keeps the row item and inherits the library's
 * empty callbacks without overriding any.
 */
package com.example.blke.Item;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 活动图的加载监听; 加载中、失败的图由显示选项给出, 这里不用另做处理
 */
class PromoListLoadListener extends SimpleImageLoadingListener {
    private final PromoListItem item;

    PromoListLoadListener(PromoListItem item) {
        this.item = item;
    }
}
