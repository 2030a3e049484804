/*
 * Handles the coupon-code reply on the promo detail page. It always closes the loading dialog and
 * re-enables the get button, then shows the code in the status text on success or the server
 * message on failure.
 */
package com.example.blke.activity.promo;

import com.example.blke.http.request.CouponRequest;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.util.message.MessageUtil;

/**
 * 券码的回调: 显示券码
 */
class CouponCallback implements LQBaseHTTPManagerListener {
    private final PromoDetailActivity activity;

    CouponCallback(PromoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(LQBaseRequest request) {
        // The cast requires the request to be a CouponRequest.
        CouponRequest couponRequest = (CouponRequest) request;
        activity.dismissLoadingDialog();
        activity.getButton.setClickable(true);
        if (request.getError() == null) {
            activity.statusText.setText(couponRequest.getCode());
        } else {
            MessageUtil.showMsg(couponRequest.responseResultMsg);
        }
    }
}
