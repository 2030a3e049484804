/*
 * Grid adapter for the preset recharge amounts read from a string array resource. Every cell gets
 * the same flags list, with one entry per amount, so selection state lives in that list and not in
 * the views. getView reuses a recycled AccountDetailItem when it can and rebinds it to the amount
 * and position.
 */
package com.example.blke.activity.my.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.blke.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值金额格子：R.array.account_amounts 的每一项一格（AccountDetailItem），flags 记着哪一格被选中。
 */
public class AccountAdapter extends BaseAdapter {
    private Context context;
    private String[] amounts;
    /**
     * Starts with a 0 for every amount; this one list object is passed to each cell, so all cells
     * read and write a single shared state.
     */
    private List<Integer> flags = new ArrayList<Integer>();

    public AccountAdapter(Context context) {
        this.context = context;
        amounts = context.getResources().getStringArray(R.array.account_amounts);
        for (int i = 0; i < amounts.length; i++) {
            flags.add(0);
        }
    }

    @Override
    public int getCount() {
        return amounts.length;
    }

    @Override
    public Object getItem(int position) {
        return amounts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of another type is not reused; a fresh cell is built around the shared
        // flags.
        AccountDetailItem item = convertView instanceof AccountDetailItem
                ? (AccountDetailItem) convertView : new AccountDetailItem(context, flags);
        item.setData(amounts[position], position);
        return item;
    }
}
