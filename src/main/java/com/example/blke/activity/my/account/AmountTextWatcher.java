/*
 * Watches the typed recharge amount: every change becomes selectedAmount, and non-empty text
 * clears the preset choice both in the index and on screen.
 */
package com.example.blke.activity.my.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.blke.R;

/**
 * 自填金额：它成为要充值的金额；填了内容时取消预设金额的选中。
 */
class AmountTextWatcher implements TextWatcher {
    private MyAccountActivityNew activity;

    AmountTextWatcher(MyAccountActivityNew activity) {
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
        // Copied on every change, so clearing the field sets the amount to an empty string.
        activity.selectedAmount = s.toString();
        // Empty text keeps the current preset index; only non-empty text unselects the presets.
        if (s.length() > 0) {
            activity.selectedIndex = -1;
            for (int i = 0; i < activity.amountGrid.getChildCount(); i++) {
                // Expects every cell in the grid to hold a _label_textview.
                activity.amountGrid.getChildAt(i).findViewById(R.id._label_textview).setSelected(false);
            }
        }
    }
}
