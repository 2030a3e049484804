/*
 * Static bridge between amount cells and the recharge screen. The screen registers one listener,
 * cell clicks call updateSelection, and payment code calls notifyListener. Each call reaches the
 * listener only if one is set.
 */
package com.example.blke.activity.my.account;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.example.blke.R;

import java.util.List;

/**
 * 充值页与金额格子、支付结果之间的联系：选中一个预设金额，或通知页面充值已支付。
 */
public class AccountHelper {
    /**
     * A single shared slot; a new setListener replaces the old listener, and null clears it.
     */
    private static AccountListener listener;

    public static void setListener(AccountListener accountListener) {
        listener = accountListener;
    }

    /**
     * 充值已支付
     */
    public static void notifyListener() {
        if (listener != null) {
            listener.onPaid();
        }
    }

    /**
     * 只让第 index 个金额选中（flags 中为 1），取消同一格子里其它金额的选中，并告诉页面。
     */
    public static void updateSelection(List<Integer> flags, int index, TextView label) {
        for (int i = 0; i < flags.size(); i++) {
            // For example, four flags with index 2 become 0,0,1,0; an index out of range leaves
            // them all at zero.
            flags.set(i, i == index ? 1 : 0);
        }
        // The grid is taken to be the label's grandparent, that is, the label inside a cell inside
        // the grid; a detached label yields null, and the clearing is skipped.
        ViewParent grid = label.getParent() == null ? null : label.getParent().getParent();
        if (grid instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) grid).getChildCount(); i++) {
                View other = ((ViewGroup) grid).getChildAt(i).findViewById(R.id._label_textview);
                if (other != null) {
                    other.setSelected(false);
                }
            }
        }
        // Selected last so that the clearing loop above cannot unset it.
        label.setSelected(true);
        if (listener != null) {
            listener.onSelected(index);
        }
    }
}
