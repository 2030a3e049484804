/*
 * Runnable that shows the activity's payment-check dialog only while a WeChat recharge is still
 * marked as paying.
 */
package com.example.blke.activity.my.account;

/**
 * 回到充值页时：微信充值已发起却还没有结果（paying 在收到微信结果时清除），问用户是否已完成支付。
 */
class RestartTask implements Runnable {
    private MyAccountActivityNew activity;

    RestartTask(MyAccountActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.paying) {
            activity.dialog.show();
        }
    }
}
