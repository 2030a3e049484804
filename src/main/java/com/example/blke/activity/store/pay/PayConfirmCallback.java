/*
 * Confirming calls PayActivitya.pay to pay from the balance. Cancelling does nothing and leaves
 * the page as it was.
 */
package com.example.blke.activity.store.pay;

import com.example.blke.dialog.DialogHelper;

/**
 * 余额足够、未选第三方时的确认框：确定则用余额支付。
 */
class PayConfirmCallback implements DialogHelper.DialogCallback {
    private PayActivitya activity;

    PayConfirmCallback(PayActivitya activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.pay();
    }

    @Override
    public void onCancel() {
    }
}
