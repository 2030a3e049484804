/*
 * Carries one string, stored by the one-argument constructor and returned by getNetStatus; the
 * empty constructor leaves it null.
 */
package com.example.blke.model;

/**
 * 描述：json处理错误时的通用响应事件
 */
public class JsonHandlerErrorEvent {
    private String netStatus;

    public JsonHandlerErrorEvent() {
    }

    public JsonHandlerErrorEvent(String data) {
        this.netStatus = data;
    }

    public String getNetStatus() {
        return netStatus;
    }

}
