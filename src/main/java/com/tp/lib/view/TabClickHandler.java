/*
 * Click listener bound to one tab index: a click selects that tab in the scroll view, then
 * notifies the scroll view's tab listener if one is set.
 */
package com.tp.lib.view;

import android.view.View;

/**
 * 点击一个标签: 选中它并通知 TabSelectListener
 */
class TabClickHandler implements View.OnClickListener {
    private final MyHorizontalScrollView scrollView;
    private final int position;

    TabClickHandler(MyHorizontalScrollView scrollView, int position) {
        this.scrollView = scrollView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The tab is made current before the optional listener is told.
        scrollView.setCurrentTab(position);
        if (scrollView.tabSelectListener != null) {
            scrollView.tabSelectListener.onTabSelect(position);
        }
    }
}
