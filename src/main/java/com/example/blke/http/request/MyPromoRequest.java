package com.example.blke.http.request;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.model.PromoListResponse;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 我领取的优惠券, 按next_id分页 (0为第一页)
 */
public class MyPromoRequest extends DortetecHTTPRequest {
    private Context context;
    private int nextId;
    private PromoListResponse response;

    public MyPromoRequest(Context context, int nextId) {
        this.context = context;
        this.nextId = nextId;
    }

    @Override
    public String getRequestUrl() {
        return "promo/my_lists";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        map.put(tokenKey, BaseApp.mApp.getKv().getString("token", ""));
        map.put(next_idKey, nextId + "");
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        if (error == null) {
            response = JsonUtil.parseJsonToBean(object.toString(), PromoListResponse.class);
        }
    }

    /* 失败时为null */
    public PromoListResponse getResponse() {
        return response;
    }
}
