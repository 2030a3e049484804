/*
 * Maps a tab position to activity.categories at the same index, so the tabs must be built in that
 * list's order.
 */
package com.example.blke.activity.shopping;

import com.tp.lib.view.TabSelectListener;

/**
 * 点击分类标签: 换成该分类并从第一页重新加载
 */
class TabItemClickListener implements TabSelectListener {
    private final ShoppingActivity activity;

    TabItemClickListener(ShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelect(int position) {
        // categoryId is set before autoRefresh, so that the reload it starts reads the new
        // category.
        activity.categoryId = activity.categories.get(position).id;
        activity.refreshLayout.autoRefresh();
    }
}
