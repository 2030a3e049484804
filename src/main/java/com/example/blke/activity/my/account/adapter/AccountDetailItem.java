/*
 * Draws one selectable text label in a list of account detail options, with a flags list shared
 * among all items. In that list, an entry of 1 marks the selected position. When the item for
 * position 1 is bound and no entry is 1 yet, that item becomes the default selection through
 * AccountHelper.updateSelection. Each bind then sets the label's selected state from its own flag.
 */
package com.example.blke.activity.my.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.activity.my.account.AccountHelper;

import java.util.List;

public class AccountDetailItem extends RelativeLayout {
    private Context context;
    private TextView label;
     List<Integer> flags;
     int position;

    public AccountDetailItem(Context context,List<Integer> flags) {
        super(context);
        this.context=context;
        this.flags=flags;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.account_text_item,this,true);
        label= (TextView) findViewById(R.id._label_textview);
    }

    private void bindClick() {
        label.setOnClickListener(new LabelClickListener(this));
    }

    public void setData(String s, int position) {
        this.position=position;
        label.setText(s);
        if(position==1 && !flags.contains(1)) {
            AccountHelper.updateSelection(flags, 1, label);
            // flags must hold at least position+1 entries, or set and get throw
            // IndexOutOfBoundsException.
            flags.set(position, 1);
        }
        if(flags.get(position)==1)
            label.setSelected(true);
        else
            label.setSelected(false);
        // The click listener is set again on every bind, so it always wraps this item with its
        // current position.
        bindClick();
    }
}
