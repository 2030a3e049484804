/*
 * Calls PayPresenterImpl makes on the payment page: goods display, errors, loading, network error,
 * closing after success, and dismissing the completion dialog.
 */
package com.example.blke.activity.store.pay.view;

import com.example.blke.model.GoodsInfo;

/**
 * 支付页（PayActivitya）给 PayPresenter 的回调
 */
public interface PayView {
    void showGoodsInfo(GoodsInfo goodsInfo);

    void showError(String msg);

    void showLoading();

    void dismissLoading();

    void showNetworkError();

    void closePage();

    void dismissDialog();
}
