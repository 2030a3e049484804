/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask; it is not Alipay's code.
 * No Alipay app or cashier is present, so every payment ends unpaid, answered the way the
 * user cancelling would be: resultStatus 6001, in the SDK's "key={value};..." result format.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户取消支付};result={}";
    }
}
