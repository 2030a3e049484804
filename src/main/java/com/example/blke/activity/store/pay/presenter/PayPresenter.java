/*
 * PayPresenterImpl implements this. pay creates an order and then pays it. onWxPaySuccess rechecks
 * the order made by the latest pay call, so it presumes pay has already run.
 */
package com.example.blke.activity.store.pay.presenter;

/**
 * 支付页的请求：商品信息、余额、下单并支付、微信支付返回后查单
 */
public interface PayPresenter {
    void getGoodsInfo(String goodsKey, String goodsId);

    void getUserMoney();

    /**
     * payChannel：4 余额，1 支付宝，2 微信；threePayFlag：钱包开关打开为 1
     */
    void pay(String goodsKey, int goodsId, String source, int payChannel, int threePayFlag);

    /**
     * Reuses the order stored by pay; calling it first has no order to check.
     */
    void onWxPaySuccess();
}
