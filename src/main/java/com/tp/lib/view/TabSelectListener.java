/*
 * Callback that reports which tab was selected, by its position.
 */
package com.tp.lib.view;

/**
 * MyHorizontalScrollView 的标签点击
 */
public interface TabSelectListener {
    void onTabSelect(int position);
}
