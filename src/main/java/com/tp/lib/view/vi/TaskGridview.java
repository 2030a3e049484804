/*
 * A GridView subclass adding no behaviour; each of its three constructors just forwards its
 * arguments to the matching GridView constructor.
 */
package com.tp.lib.view.vi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TaskGridview extends GridView {
    public TaskGridview(Context context) {
        super(context);
    }

    public TaskGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
