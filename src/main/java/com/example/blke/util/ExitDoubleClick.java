/*
 * Implements press-back-twice-to-exit with one shared instance that remembers the last press time.
 * getInstance rebinds that instance to the calling activity on every call.
 */
package com.example.blke.util;

import android.app.Activity;

import com.example.blke.util.message.MessageUtil;

/**
 * 连续按两次返回键退出
 */
public class ExitDoubleClick {
    private static ExitDoubleClick exitDoubleClick;
    private Activity activity;
    private long lastClickTime;

    private ExitDoubleClick() {
    }

    public static ExitDoubleClick getInstance(Activity activity) {
        if (exitDoubleClick == null) {
            exitDoubleClick = new ExitDoubleClick();
        }
        exitDoubleClick.activity = activity;
        return exitDoubleClick;
    }

    /**
     * @param delayTime 两次点击的最大间隔（毫秒）
     * @param msg       第一次点击时的提示，为null时使用默认提示
     */
    public void doDoubleClick(long delayTime, String msg) {
        long now = System.currentTimeMillis();
        // With delayTime 2000, a press 1500 ms after the first finishes the activity. A press 2500
        // ms later just shows the hint again and restarts the wait. Resetting to 0 makes the next
        // press count as a first one.
        if (now - lastClickTime < delayTime) {
            lastClickTime = 0;
            activity.finish();
        } else {
            lastClickTime = now;
            MessageUtil.showMsg(msg != null ? msg : "再按一次退出程序");
        }
    }
}
