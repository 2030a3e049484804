/*
 * Hands the click to goBackOrFinish, which decides between stepping back in the page and closing.
 */
package com.example.blke.base;

import android.view.View;

/**
 * 标题栏返回: 网页能退就退一页, 否则关闭
 */
class GoBackClickListener implements View.OnClickListener {
    private final BaseWebActivity activity;

    GoBackClickListener(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBackOrFinish();
    }
}
