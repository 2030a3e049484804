/*
 * Recomputes the payable total when the wallet switch flips: on calls updateTotalWithBalance, off
 * calls resetTotal. These are the same calls PayTypeListener makes.
 */
package com.example.blke.activity.store.pay;

import android.widget.CompoundButton;

/**
 * 钱包开关：打开时应付金额减去余额，关闭时为原价。
 */
class WalletSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private PayActivitya activity;

    WalletSwitchListener(PayActivitya activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.updateTotalWithBalance();
        } else {
            activity.resetTotal();
        }
    }
}
