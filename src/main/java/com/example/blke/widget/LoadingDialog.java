/*
 * A title-less dialog that shows the loading layout on a transparent window background;
 * setLoadText changes its message.
 */
package com.example.blke.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.dortetec.dortetec.R;

/**
 * 加载中对话框: 转圈 + 提示文字
 */
public class LoadingDialog extends Dialog {

    private TextView loadTv;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_loading_dialog);
        // The transparent drawable replaces the window's default dialog background, so only the
        // layout's own shape shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadTv = (TextView) findViewById(R.id.loading_dialog_tv);
    }

    public void setLoadText(String text) {
        loadTv.setText(text);
    }

}
