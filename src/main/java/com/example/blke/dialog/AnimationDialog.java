/*
 * Shows a non-default-styled dialog whose content is an inflated layout with a frame animation
 * inside. The constructor inflates the layout and takes the AnimationDrawable from the anim_iv
 * image's background. It then puts that view into a Dialog with the my_dialog style. show opens
 * the dialog before starting the animation, and dismiss stops the animation before closing it.
 */
package com.example.blke.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.dortetec.dortetec.R;

/**
 * Desc 动画图片Dialog
 */
public class AnimationDialog extends BaseDialog {

    private ImageView animIv;
    private AnimationDrawable animationDrawable;

    public AnimationDialog(Context context, int layout, boolean isCanceled) {
        this.context = context;
        footV = LayoutInflater.from(context).inflate(layout, null);
        initUi();
        this.msg=msg;
        mDialog = new Dialog(context,R.style.my_dialog);
        mDialog.getWindow().setContentView(footV);
        mDialog.setCancelable(isCanceled);
    }

    private void initUi() {
        animIv = (ImageView)footV.findViewById(R.id.anim_iv);
        // The cast requires anim_iv's background to be an AnimationDrawable; any other background
        // throws ClassCastException here.
        animationDrawable = (AnimationDrawable)animIv.getBackground();
    }

    @Override
    public void show() {
        mDialog.show();
        if(!animationDrawable.isRunning()){
            animationDrawable.start();
        }
    }

    @Override
    public void dismiss() {
        // Does nothing when the dialog is already hidden, so dismiss can be called more than once.
        if(mDialog!=null && mDialog.isShowing()){
            //处理动画效果
            if (animationDrawable.isRunning()){
                animationDrawable.stop();
            }
            mDialog.dismiss();
        }
    }

}
