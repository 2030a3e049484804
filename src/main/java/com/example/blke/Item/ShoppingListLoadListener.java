/*
 * Image-loading listener for a product row; it keeps the row item and inherits the library's empty
 * callbacks without overriding any.
 */
package com.example.blke.Item;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 商品图的加载监听; 加载中、失败的图由显示选项给出, 这里不用另做处理
 */
class ShoppingListLoadListener extends SimpleImageLoadingListener {
    private final ShoppingListItem item;

    ShoppingListLoadListener(ShoppingListItem item) {
        this.item = item;
    }
}
