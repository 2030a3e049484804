/*
 * Handles the claim-coupon reply. It clears the loading dialog, re-enables the button and shows
 * the server message; on success it marks the promo as claimed and triggers an auto refresh.
 */
package com.example.blke.activity.promo;

import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.util.message.MessageUtil;

/**
 * 领取优惠券的回调: 成功后记下已领取并重新加载详情
 */
class GetCouponCallback implements LQBaseHTTPManagerListener {
    private final PromoDetailActivity activity;

    GetCouponCallback(PromoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(LQBaseRequest request) {
        activity.dismissLoadingDialog();
        activity.getButton.setClickable(true);
        MessageUtil.showMsg(((DortetecHTTPRequest) request).responseResultMsg);
        if (request.getError() == null) {
            // Both flags are set before the refresh starts, so the local state says claimed before
            // the reload returns; setting ifgot needs promo to be loaded already.
            activity.gotCoupon = true;
            activity.promo.ifgot = 1;
            activity.refreshLayout.autoRefresh();
        }
    }
}
