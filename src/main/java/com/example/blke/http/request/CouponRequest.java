package com.example.blke.http.request;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 已领取的优惠券的券码
 */
public class CouponRequest extends DortetecHTTPRequest {
    private Context context;
    private String promoId;
    private String code;

    public CouponRequest(Context context, String promoId) {
        this.context = context;
        this.promoId = promoId;
    }

    @Override
    public String getRequestUrl() {
        return "promo/coupon";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        map.put(tokenKey, BaseApp.mApp.getKv().getString("token", ""));
        map.put("id", promoId);
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        if (error == null) {
            code = JsonUtil.getFieldValue(object.toString(), codeKey);
        }
    }

    public String getCode() {
        return code;
    }
}
