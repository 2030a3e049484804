/*
 * Passes the promo list response to the activity's showPromos without checking it, so that method
 * alone handles both success and failure.
 */
package com.example.blke.activity.promo;

import com.example.blke.http.request.PromoRequest;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;

/**
 * 活动列表的回调, 失败时交给showPromos的是null
 */
class PromoListCallback implements LQBaseHTTPManagerListener {
    private final PromoListActivity activity;

    PromoListCallback(PromoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(LQBaseRequest request) {
        activity.showPromos(((PromoRequest) request).getResponse());
    }
}
