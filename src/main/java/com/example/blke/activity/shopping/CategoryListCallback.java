/*
 * Passes one page of products from the category list request straight to onListLoaded, unchecked,
 * so that method handles success and failure.
 */
package com.example.blke.activity.shopping;

import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.request.CategoryListRequest;

/**
 * 一页商品的回调, 失败时交给onListLoaded的是null
 */
class CategoryListCallback implements LQBaseHTTPManagerListener {
    private final ShoppingActivity activity;

    CategoryListCallback(ShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(LQBaseRequest request) {
        activity.onListLoaded(((CategoryListRequest) request).getResult());
    }
}
