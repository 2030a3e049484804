package com.example.blke.network.request;

import com.example.blke.BaseApp;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品的喜欢状态: status "0" 已喜欢, "1" 未喜欢
 */
public class GoodsStatusRequest extends DortetecHTTPRequest {
    private String goodsId;
    private String status;

    public GoodsStatusRequest(String goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    public String getRequestUrl() {
        return "shopping/like_status";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        map.put(tokenKey, BaseApp.mApp.getKv().getString("token", ""));
        map.put(goods_idKey, goodsId);
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        if (error == null) {
            status = JsonUtil.getFieldValue(object.toString(), "status");
        }
    }

    /* 失败时为null */
    public String getStatus() {
        return status;
    }
}
