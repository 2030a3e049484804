/*
 * Callbacks the order presenter uses to show the order, drive the refresh spinner and loading
 * area, and reload after an action.
 */
package com.example.blke.activity.my.order.view;

import com.example.blke.model.OrderModelDetail;

/**
 * 订单详情页（OrderDetailNewActivity）给 OrderPresenter 的回调
 */
public interface OrderView {
    void showOrder(OrderModelDetail orderInfo);

    void setRefreshing(boolean refreshing);

    /** 显示重新加载区（首次加载失败） */
    void showLoading();

    void hideLoading();

    /** 操作完成：重新加载订单 */
    void refreshDone();
}
