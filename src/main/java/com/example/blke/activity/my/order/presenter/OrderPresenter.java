/*
 * Actions the order detail page hands to its presenter, covering loading, pickup, refund and
 * feedback.
 */
package com.example.blke.activity.my.order.presenter;

/**
 * 订单详情页的操作
 */
public interface OrderPresenter {
    void loadOrder(int orderId);

    /** 取货：先到出货确认页（请求码 1） */
    void onActionClick();

    /** 出货确认页返回 RESULT_OK：出货并查询结果 */
    void onPayResult();

    void requestRefund();

    /** 售后反馈页 */
    void onHeaderRightClick();
}
