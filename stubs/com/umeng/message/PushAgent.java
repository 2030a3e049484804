/*
 * Stand-in for Umeng push's com.umeng.message.PushAgent; it is not Umeng's code.
 * No push service is run: enabling and app-start reports do nothing. The click handler
 * is kept so that a caller or a test can hand it a UMessage.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent() {
    }

    /** One agent per app, whatever context it is asked with. */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** No push service to start. */
    public void enable() {
    }

    /** No push service to report to. */
    public void onAppStart() {
    }

    /** No server to wait for. */
    public static void sendSoTimeout(Context context, int seconds) {
    }

    /** No push service registers this device. */
    public String getRegistrationId() {
        return "";
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }
}
