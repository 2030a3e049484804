/*
 * Handles the category reply. A non-null list replaces the activity's categories, rebuilds the tab
 * bar from them and clears loadOnRefresh. A null list leaves the old categories in place and the
 * flag unchanged.
 */
package com.example.blke.activity.shopping;

import com.example.blke.model.CategoryItem;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.request.CategoryRequest;

import java.util.ArrayList;

/**
 * 分类加载完: 填进分类列表和标签栏; 标签只建一次, 之后的刷新不再取分类
 */
class CategoryCallback implements LQBaseHTTPManagerListener {
    private final ShoppingActivity activity;

    CategoryCallback(ShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(LQBaseRequest request) {
        ArrayList<CategoryItem> list = ((CategoryRequest) request).getCategories();
        if (list != null) {
            // Clearing and refilling in place keeps the same list object that the popup and the
            // tabs are built on.
            activity.categories.clear();
            activity.categories.addAll(list);
            activity.tabScrollView.setItemTab(activity.categories);
            activity.loadOnRefresh = false;
        }
    }
}
