/*
 * Handles the confirm button of the "have you finished paying" dialog by asking the presenter to
 * reload the balance, whose result arrives later as an event.
 */
package com.example.blke.activity.my.account;

import android.content.DialogInterface;

/**
 * “是否已完成支付”框的确定：重新读取余额。
 */
class DialogConfirmListener implements DialogInterface.OnClickListener {
    private MyAccountActivityNew activity;

    DialogConfirmListener(MyAccountActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.presenter.loadData();
    }
}
