/*
 * Claims a promotion's coupon by sending the saved token and the promotion id, without overriding
 * result handling. CouponRequest extends it to reuse these parameters with another endpoint.
 */
package com.example.blke.http.request;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.network.DortetecHTTPRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 领取优惠券 (放入优惠口袋)
 */
public class PromoGetRequest extends DortetecHTTPRequest {
    private Context context;
    private String promoId;

    public PromoGetRequest(Context context, String promoId) {
        this.context = context;
        this.promoId = promoId;
    }

    @Override
    public String getRequestUrl() {
        return "promo/get";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        map.put(tokenKey, BaseApp.mApp.getKv().getString("token", ""));
        map.put("id", promoId);
        return map;
    }
}
