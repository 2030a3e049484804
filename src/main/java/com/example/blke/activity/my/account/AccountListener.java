/*
 * Receives amount-cell and payment notifications through AccountHelper and applies them to the
 * recharge screen.
 */
package com.example.blke.activity.my.account;

/**
 * 充值页收到的通知：选中了预设金额（清空自填金额），或充值已支付（交给 presenter）。
 */
class AccountListener {
    private MyAccountActivityNew activity;

    AccountListener(MyAccountActivityNew activity) {
        this.activity = activity;
    }

    void onSelected(int index) {
        // Cleared first because AmountTextWatcher, if attached, writes "" to selectedAmount on
        // this change; the lines below then overwrite it. For example, index 2 with a preset of 50
        // ends with "50".
        activity.amountInput.setText("");
        activity.selectedIndex = index;
        activity.selectedAmount = String.valueOf(activity.presetAmounts[index]);
    }

    void onPaid() {
        activity.presenter.paySuccess();
    }
}
