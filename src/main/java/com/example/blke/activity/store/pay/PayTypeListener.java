/*
 * Records the third-party pay channel when a radio changes, notes whether any radio is checked,
 * and recomputes the payable total.
 */
package com.example.blke.activity.store.pay;

import android.widget.RadioGroup;

import com.example.blke.R;
import com.example.blke.config.OrderConfig;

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
            activity.payChannel = OrderConfig.WECHAT_PAY;
        } else if (checkedId == R.id.radio_third_party) {
            activity.payChannel = OrderConfig.ALI_PAY;
        }
        // RadioGroup reports -1 when its selection is cleared. In that case payChannel keeps its
        // previous value and only thirdPartySelected turns false.
        activity.thirdPartySelected = checkedId != -1;
        // The total is recomputed from the balance switch state, with the same two calls as
        // WalletSwitchListener, so it reflects both controls whichever changed last.
        if (activity.balanceSwitch.isChecked()) {
            activity.updateTotalWithBalance();
        } else {
            activity.resetTotal();
        }
    }
}
