/*
 * Base for dialogs whose subclasses set mDialog in their constructor. show needs mDialog to be
 * set, while dismiss does nothing when it is null or not showing.
 */
package com.example.blke.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 对话框基类, 子类在构造函数中创建mDialog
 */
public class BaseDialog {

    protected Context context;
    protected String msg;
    protected View footV;
    protected Dialog mDialog;

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
