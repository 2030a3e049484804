/*
 * Runnable that writes the given verification code onto the exchange page's code button; because
 * it touches a view, it must run on the UI thread.
 */
package com.example.blke.activity.my.account;

/**
 * 在兑换页的校验码按钮上显示校验码。
 */
class SetTextTask implements Runnable {
    private ExchangeActivity activity;
    private String code;

    SetTextTask(ExchangeActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        activity.codeButton.setText(code);
    }
}
