/*
 * Shows activity.dialog only while balanceOnly is set; otherwise it does nothing.
 */
package com.example.blke.activity.store.pay;

/**
 * 回到支付页时：微信支付已发起却还没有结果（balanceOnly 在收到微信结果时清除），问用户是否已完成支付。
 */
class RestartDelayRunnable implements Runnable {
    private PayActivitya activity;

    RestartDelayRunnable(PayActivitya activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.balanceOnly) {
            activity.dialog.show();
        }
    }
}
