/*
 * Back button of the order detail page. After a successful payment, when the page was not reached
 * from the vending machine page, it first brings the main activity to the front with clear-top.
 */
package com.example.blke.activity.my.order;

import android.content.Intent;
import android.view.View;

import com.example.blke.activity.MainActivity;

/**
 * 订单详情页的返回：刚支付完（paysuccess）且不是从售货机页来时回到首页，否则关闭本页（同返回键）。
 */
class BackClickListener implements View.OnClickListener {
    private OrderDetailNewActivity activity;

    BackClickListener(OrderDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ("paysuccess".equals(activity.payResult) && !activity.isAutomat) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        // finish runs in both cases, so this page closes every time.
        activity.finish();
    }
}
