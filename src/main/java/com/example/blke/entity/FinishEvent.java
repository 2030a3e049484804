/*
 * Immutable event carrying an action string, set once, that receivers compare.
 */
package com.example.blke.entity;

/**
 * 关闭页面事件：action 为 "finish" 时，注册/登录流程中的页面关闭自己
 */
public class FinishEvent {
    private String action;

    public FinishEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
