/*
 * Title-bar back handler that simply finishes the activity it was given at construction.
 */
package com.example.blke.activity.promo;

import android.app.Activity;
import android.view.View;

/**
 * 点击标题栏返回
 */
class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
