/*
 * Applies a category picked in the popup: it stores the category id, moves the tab bar to the same
 * position, closes the popup and starts a refresh.
 */
package com.example.blke.activity.shopping;

import android.view.View;
import android.widget.AdapterView;

/**
 * 分类弹窗里选了分类: 标签跟着选中, 关闭弹窗, 从第一页重新加载
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    private final ShoppingActivity activity;

    CategoryItemClickListener(ShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Popup positions must line up with the categories list, which also feeds the tabs.
        activity.categoryId = activity.categories.get(position).id;
        activity.tabScrollView.setCurrentTab(position);
        activity.categoryPopup.dismiss();
        activity.popupShowing = false;
        activity.refreshLayout.autoRefresh();
    }
}
