package com.example.blke.activity.my.account.presenter;

/**
 * 兑换页的操作
 */
public interface ExchangeContract {
    /** 取一个校验码（wallet/random），通过 ExchangeView.showCode 显示 */
    void requestCode();

    /** 用兑换码 code 和校验码 random 兑换 */
    void exchange(String code, String random);
}
