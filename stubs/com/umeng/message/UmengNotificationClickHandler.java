/*
 * Stand-in for Umeng push's com.umeng.message.UmengNotificationClickHandler; it is not Umeng's code.
 * A tapped notification is handed to handleMessage, which passes it to dealWithCustomAction,
 * the hook the app overrides.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        dealWithCustomAction(context, msg);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
