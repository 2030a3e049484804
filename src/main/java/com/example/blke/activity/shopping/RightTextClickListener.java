/*
 * Does the same as MyLikeButtonClickListener, starting MyLikeShoppingActivity from
 * ShoppingActivity with no extras.
 */
package com.example.blke.activity.shopping;

import android.content.Intent;
import android.view.View;

/**
 * 打开我的喜欢
 */
class RightTextClickListener implements View.OnClickListener {
    private final ShoppingActivity activity;

    RightTextClickListener(ShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MyLikeShoppingActivity.class));
    }
}
