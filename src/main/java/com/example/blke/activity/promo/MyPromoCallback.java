/*
 * Passes the my-coupons response to the activity's showPromos without checking it, so that method
 * alone handles both success and failure.
 */
package com.example.blke.activity.promo;

import com.example.blke.http.request.MyPromoRequest;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;

/**
 * 我的优惠券列表的回调, 失败时交给showPromos的是null
 */
class MyPromoCallback implements LQBaseHTTPManagerListener {
    private final MyPromoListActivity activity;

    MyPromoCallback(MyPromoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(LQBaseRequest request) {
        activity.showPromos(((MyPromoRequest) request).getResponse());
    }
}
