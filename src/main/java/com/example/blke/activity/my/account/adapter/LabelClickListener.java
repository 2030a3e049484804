/*
 * Click handler for an amount label that passes the cell's shared flags, its position and the
 * clicked TextView to AccountHelper.updateSelection.
 */
package com.example.blke.activity.my.account.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.blke.activity.my.account.AccountHelper;

/**
 * 点一个金额：选中它。
 */
class LabelClickListener implements View.OnClickListener {
    private AccountDetailItem item;

    LabelClickListener(AccountDetailItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AccountHelper.updateSelection(item.flags, item.position, (TextView) v);
    }
}
