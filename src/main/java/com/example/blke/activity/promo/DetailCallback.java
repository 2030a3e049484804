/*
 * Handles the promo detail reply. It stops the refresh spinner, then either stores the returned
 * detail as the activity's current promo and renders it, or shows the server message.
 */
package com.example.blke.activity.promo;

import com.example.blke.http.request.PromoDetailRequest;
import com.example.blke.model.PromoDetail;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.util.message.MessageUtil;

/**
 * 详情加载完: 记下promo再显示
 */
class DetailCallback implements LQBaseHTTPManagerListener {
    private final PromoDetailActivity activity;

    DetailCallback(PromoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(LQBaseRequest request) {
        PromoDetailRequest detailRequest = (PromoDetailRequest) request;
        activity.refreshLayout.setRefreshing(false);
        PromoDetail detail = detailRequest.getDetail();
        // Success is judged by a non-null detail rather than by the request error; a failed reload
        // keeps the promo stored earlier.
        if (detail != null) {
            activity.promo = detail;
            activity.showPromo(detail);
        } else {
            MessageUtil.showMsg(detailRequest.responseResultMsg);
        }
    }
}
