/*
 * Passes the status in a GoodsStatusRequest reply to ShopWebActivity.updateFavIcon. Unlike
 * GoodsInfoCallback, it checks for no error and shows no message before reading the status.
 */
package com.example.blke.activity.shopping;

import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.request.GoodsStatusRequest;

/**
 * 喜欢状态的回调: 更新喜欢图标
 */
class GoodsStatusCallback implements LQBaseHTTPManagerListener {
    private final ShopWebActivity activity;

    GoodsStatusCallback(ShopWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(LQBaseRequest request) {
        activity.updateFavIcon(((GoodsStatusRequest) request).getStatus());
    }
}
