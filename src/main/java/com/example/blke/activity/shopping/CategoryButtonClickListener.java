/*
 * Category button handler that passes the clicked view to the activity's spinner method, which
 * opens or closes the category popup.
 */
package com.example.blke.activity.shopping;

import android.view.View;

/**
 * 分类按钮: 打开或关闭分类弹窗
 */
class CategoryButtonClickListener implements View.OnClickListener {
    private final ShoppingActivity activity;

    CategoryButtonClickListener(ShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.spinner(v);
    }
}
