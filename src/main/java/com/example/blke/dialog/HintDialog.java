/*
 * Builds the dialog that BaseDialog holds in one of two forms. The first is a standard alert with
 * the title 提示, the given message and one 确定 button. The second is a plain Dialog in the my_dialog
 * style that shows a layout resource and has configurable cancelability.
 */
package com.example.blke.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dortetec.dortetec.R;

public class HintDialog extends BaseDialog {

    public HintDialog(Context context,String msg,DialogInterface.OnClickListener listener) {
        this.context = context;
        this.msg=msg;
        mDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setNegativeButton("确定", listener).create();
    }
    /**
     * With a null listener, the 确定 button just closes the alert.
     */
    public HintDialog(Context context,String msg) {
        this(context,msg,null);
    }

    /**
     * In this form no message is shown; the layout resource supplies all the content.
     */
    public HintDialog(Context context, int layout, boolean isCanceled) {
        this.context = context;
        this.msg=msg;
        mDialog = new Dialog(context,R.style.my_dialog);
        mDialog.getWindow().setContentView(layout);
        mDialog.setCancelable(isCanceled);
    }

}
