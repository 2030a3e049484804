/*
 * Maps the recharge-method radio group to the presenter's pay way, which pay() later reads to
 * choose between the WeChat and Alipay paths.
 */
package com.example.blke.activity.my.account;

import android.widget.RadioGroup;

import com.example.blke.R;
import com.example.blke.config.OrderConfig;

/**
 * 充值方式：first_radio 微信（2），second_radio 支付宝（1）。
 */
class PayWayCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private MyAccountActivityNew activity;

    PayWayCheckedListener(MyAccountActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves the previous pay way unchanged; the presenter uses Alipay
        // until the WeChat radio is picked.
        if (checkedId == R.id.first_radio) {
            activity.presenter.setPayWay(OrderConfig.WECHAT_PAY);
        } else if (checkedId == R.id.second_radio) {
            activity.presenter.setPayWay(OrderConfig.ALI_PAY);
        }
    }
}
