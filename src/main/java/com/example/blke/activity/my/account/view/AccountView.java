/*
 * Callbacks the recharge presenter uses to show loading and to close the page.
 */
package com.example.blke.activity.my.account.view;

/**
 * 充值页（MyAccountActivityNew）给 AccountPresenter 的回调
 */
public interface AccountView {
    void showLoading();

    void hideLoading();

    void finishView();
}
