/*
 * A SwitchCompat subclass with only the code and XML constructors, so it behaves as SwitchCompat
 * under its own tag name in layouts.
 */
package com.example.blke.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 开关按钮（支付页的“使用钱包余额”）
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
