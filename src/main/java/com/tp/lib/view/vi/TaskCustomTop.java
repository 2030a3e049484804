/*
 * A LinearLayout whose children come from item_task_custom, inflated only by the attribute-set
 * constructor; the other two constructors leave it empty.
 */
package com.tp.lib.view.vi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dortetec.dortetec.R;

public class TaskCustomTop extends LinearLayout {
    public TaskCustomTop(Context context) {
        super(context);

    }
    public TaskCustomTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated views directly as children of this layout.
        LayoutInflater.from(context).inflate(R.layout.item_task_custom, this,true);
    }

    public TaskCustomTop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
