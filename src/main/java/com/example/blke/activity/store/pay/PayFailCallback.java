/*
 * Confirming checks thirdPartyRadio, so the shortfall is paid through the third-party option.
 * Cancelling changes nothing.
 */
package com.example.blke.activity.store.pay;

import com.example.blke.dialog.DialogHelper;

/**
 * 余额不足、未选第三方时的提示框：确定后选中第三方支付（支付宝）补足差额。
 */
class PayFailCallback implements DialogHelper.DialogCallback {
    private PayActivitya activity;

    PayFailCallback(PayActivitya activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.thirdPartyRadio.setChecked(true);
    }

    @Override
    public void onCancel() {
    }
}
