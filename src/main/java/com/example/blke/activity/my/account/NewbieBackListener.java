/*
 * Back handler for the account page when it was opened from the newbie task; it sends the user to
 * the main page through goToMain.
 */
package com.example.blke.activity.my.account;

import android.view.View;

/**
 * 新手任务进入时的返回：回到首页。
 */
class NewbieBackListener implements View.OnClickListener {
    private MyAccountActivityNew activity;

    NewbieBackListener(MyAccountActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToMain();
    }
}
