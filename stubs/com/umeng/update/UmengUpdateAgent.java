/*
 * Stand-in for Umeng's com.umeng.update.UmengUpdateAgent; it is not Umeng's code.
 * There is no update server, so a version check finds nothing and shows nothing.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void forceUpdate(Context context) {
    }
}
