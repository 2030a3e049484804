/*
 * Handles the reply to a GoodsInfoRequest made for ShopWebActivity. The server's result message is
 * shown whether or not the request failed. Only a reply without an error passes the returned
 * status on to the activity's favourite icon.
 */
package com.example.blke.activity.shopping;

import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.request.GoodsInfoRequest;
import com.example.blke.util.message.MessageUtil;

/**
 * 切换喜欢的回调: 提示结果, 成功时按新状态更新图标
 */
class GoodsInfoCallback implements LQBaseHTTPManagerListener {
    private final ShopWebActivity activity;

    GoodsInfoCallback(ShopWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(LQBaseRequest request) {
        // The cast assumes this listener is only attached to a GoodsInfoRequest; any other request
        // type throws ClassCastException here.
        GoodsInfoRequest infoRequest = (GoodsInfoRequest) request;
        MessageUtil.showMsg(infoRequest.responseResultMsg);
        if (request.getError() == null) {
            activity.updateFavIcon(infoRequest.getStatus());
        }
    }
}
