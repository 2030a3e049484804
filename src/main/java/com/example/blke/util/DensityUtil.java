/*
 * Converts dp to pixels and reports display sizes. These come from the resources' display metrics,
 * or, for getScreenSize, from the window's visible frame saved into KV.
 */
package com.example.blke.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import com.example.blke.BaseApp;

/**
 * 单位转换与屏幕尺寸
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 3dp gives
        // 4.5 + 0.5 = 5.0, so the result is 5 instead of the truncated 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 取窗口可见区域（不含状态栏）的宽高，存入KV的"windowWidth"、"windowHeight"
     */
    public static void getScreenSize(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The chained puts are only persisted by the final commit.
        BaseApp.mApp.getKv().put("windowWidth", frame.width()).put("windowHeight", frame.height()).commit();
    }
}
