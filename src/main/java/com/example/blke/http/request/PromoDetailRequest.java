/*
 * Fetches one promotion's detail by id and source type, and on success parses the whole result
 * object into a PromoDetail.
 */
package com.example.blke.http.request;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.model.PromoDetail;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠详情; detailType "1" 来自活动列表, "2" 来自我的优惠券
 */
public class PromoDetailRequest extends DortetecHTTPRequest {
    private Context context;
    private String promoId;
    private String detailType;
    private PromoDetail detail;

    public PromoDetailRequest(Context context, String promoId, String detailType) {
        this.context = context;
        this.promoId = promoId;
        this.detailType = detailType;
    }

    @Override
    public String getRequestUrl() {
        return "promo/detail";
    }

    /**
     * Built each time the arguments are requested, so the token reflects the store at that moment;
     * a missing token is sent as an empty string.
     */
    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        map.put(tokenKey, BaseApp.mApp.getKv().getString("token", ""));
        map.put("id", promoId);
        map.put(typeKey, detailType);
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        // Parsed only when the envelope had no error; otherwise detail keeps null.
        if (error == null) {
            detail = JsonUtil.parseJsonToBean(object.toString(), PromoDetail.class);
        }
    }

    /* 失败时为null */
    public PromoDetail getDetail() {
        return detail;
    }
}
