package com.example.blke.base;

import android.view.View;

/**
 * 标题栏返回: 网页能退就退一页, 否则关闭
 */
class RightButtonListener implements View.OnClickListener {
    private final BaseWebActivity activity;

    RightButtonListener(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBackOrFinish();
    }
}
