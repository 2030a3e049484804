/*
 * Callback through which the exchange presenter shows a fetched verification code.
 */
package com.example.blke.activity.my.account.view;

/**
 * 兑换页（ExchangeActivity）给 ExchangePresenter 的回调
 */
public interface ExchangeView {
    void showCode(String code);
}
