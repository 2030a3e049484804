/*
 * Four setup hooks an activity fills: intent data, views, data, listeners.
 */
package com.example.blke.base;

public interface BaseActImps {

    /** 得到intent传过来的数据 */
    void getIntentData();

    /** 初始化ui */
    void initUi();

    /** 初始化数据 */
    void initData();

    /** 初始化监听事件 */
    void initListener();
}
