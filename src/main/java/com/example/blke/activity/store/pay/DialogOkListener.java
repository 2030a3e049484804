/*
 * The confirm button of the "payment finished?" dialog. It forwards to
 * payPresenter.onWxPaySuccess, which closes the dialog, shows loading and asks the server for the
 * order status. The button index is ignored.
 */
package com.example.blke.activity.store.pay;

import android.content.DialogInterface;

/**
 * “是否已完成支付”框的确定：向服务器查询订单是否已支付。
 */
class DialogOkListener implements DialogInterface.OnClickListener {
    private PayActivitya activity;

    DialogOkListener(PayActivitya activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.payPresenter.onWxPaySuccess();
    }
}
