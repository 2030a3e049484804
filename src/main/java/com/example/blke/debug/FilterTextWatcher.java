/*
 * Re-runs the debug log filter through the activity's presenter after every edit; the before and
 * during callbacks do nothing.
 */
package com.example.blke.debug;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 过滤框的文字一变就重新筛选log
 */
class FilterTextWatcher implements TextWatcher {
    private final DebugShowActivity activity;

    FilterTextWatcher(DebugShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Passes the whole current text, so an emptied box filters on "" and matches each record
        // that has at least one entry.
        activity.presenter.filter(s.toString());
    }
}
