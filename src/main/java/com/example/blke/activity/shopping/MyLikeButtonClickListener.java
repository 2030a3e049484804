/*
 * Starts MyLikeShoppingActivity from ShoppingActivity on click, with no extras on the intent.
 */
package com.example.blke.activity.shopping;

import android.content.Intent;
import android.view.View;

/**
 * 打开我的喜欢
 */
class MyLikeButtonClickListener implements View.OnClickListener {
    private final ShoppingActivity activity;

    MyLikeButtonClickListener(ShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MyLikeShoppingActivity.class));
    }
}
