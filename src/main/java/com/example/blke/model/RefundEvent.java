/*
 * Immutable event carrying whether a refund request succeeded, set once in the constructor.
 */
package com.example.blke.model;

/**
 * 退款请求的结果（订单详情页收到成功时隐藏取货提示）
 */
public class RefundEvent {
    private boolean success;

    public RefundEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
