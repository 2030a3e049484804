/*
 * Shows short messages to the user, either as a custom-layout toast built on the application-wide
 * BaseApp.mApp or as a modal dialog bound to a caller's Context. Each dialog method creates a new
 * dialog, shows it and stores it in one static field, so dismiss() acts only on the most recently
 * shown dialog.
 */
package com.example.blke.util.message;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dortetec.dortetec.R;
import com.example.blke.BaseApp;
import com.example.blke.dialog.AnimationDialog;
import com.example.blke.dialog.BaseDialog;
import com.example.blke.dialog.HintDialog;
import com.example.blke.util.DensityUtil;

public class MessageUtil {
    public final static int TYPE_INFO = 1;
    public final static int TYPE_SUCCESS = 2;
    public final static int TYPE_FAILED = 3;
    /**
     * Holds the last dialog shown by any show method; replacing it does not dismiss the previous
     * dialog, which can then no longer be closed through this class.
     */
    private static BaseDialog hintDialog;

    public static void showMsg(String msg) {
        showMsg(msg,TYPE_INFO);
    }

    public static void showMsg(String msg,int type) {
        // With no application instance yet, the message is dropped without any output.
        if (BaseApp.mApp != null) {
            View toastRoot = LayoutInflater.from(BaseApp.mApp).inflate(
                    R.layout.toast, null);
            Toast toast = BaseApp.mApp.getToast();
            toast.setView(toastRoot);
            TextView tv = (TextView) toastRoot.findViewById(R.id.toast_msg);
            tv.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
            // Centers the toast, then shifts it 60 dp down, converted to pixels for the device
            // density.
            toast.setGravity(Gravity.CENTER, 0, DensityUtil.dip2px(BaseApp.mApp, 60.0F));
            toast.show();
        }
    }

    public static void showDialogMsg(Context context, String msg) {
        showDialogMsg(context, msg, TYPE_INFO,null);
    }

    public static void showDialogMsg(Context context, String msg, DialogInterface.OnClickListener onClickListener) {
        showDialogMsg(context, msg, TYPE_INFO,onClickListener);
    }

    public static void showDialogMsg(Context context, String msg, int type, DialogInterface.OnClickListener onClickListener) {
        hintDialog = new HintDialog(context, msg,onClickListener);
        hintDialog.show();
    }

    public static void showDialogMsg(Context context,int layout,boolean cancelAble){
        hintDialog = new HintDialog(context,layout,cancelAble);
        hintDialog.show();
    }

    public static void showAnimDialogMsg(Context context,int layout,boolean cancelAble){
        hintDialog = new AnimationDialog(context,layout,cancelAble);
        hintDialog.show();
    }

    /**
     * Must follow a show call, since hintDialog is only assigned by the show methods.
     */
    public static void dismiss(){
        hintDialog.dismiss();
    }
}
