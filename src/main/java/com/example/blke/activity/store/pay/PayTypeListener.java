package com.example.blke.activity.store.pay;

import android.widget.RadioGroup;

import com.example.blke.R;

/**
 * 第三方支付方式：radio_wallet 微信（2），radio_third_party 支付宝（1）；没有选中时不算已选第三方。
 * 应付金额随钱包开关重算。
 */
class PayTypeListener implements RadioGroup.OnCheckedChangeListener {
    private PayActivitya activity;

    PayTypeListener(PayActivitya activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_wallet) {
            activity.payChannel = 2;
        } else if (checkedId == R.id.radio_third_party) {
            activity.payChannel = 1;
        }
        activity.thirdPartySelected = checkedId != -1;
        if (activity.balanceSwitch.isChecked()) {
            activity.updateTotalWithBalance();
        } else {
            activity.resetTotal();
        }
    }
}
