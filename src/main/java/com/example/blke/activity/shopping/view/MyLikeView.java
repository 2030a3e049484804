/*
 * Calls MyLikePresenterImpl makes on the liked-goods screen: page count, footer state, refresh
 * indicator, empty state, and the list itself.
 */
package com.example.blke.activity.shopping.view;

import com.example.blke.model.GoodsItem;
import com.tp.lib.view.LoadingFooter;

import java.util.List;

/**
 * 我的喜欢页面, 由presenter回调
 */
public interface MyLikeView {
    void setPageCount(int pageCount);

    /**
     * The presenter passes Idle while more pages remain, and TheEnd after the last page or a
     * failed load.
     */
    void setListState(LoadingFooter.State listState);

    /* 第一页: 替换列表 */
    void showItems(List<GoodsItem> items);

    void showRefreshing(boolean refreshing);

    /* 后面的页: 追加 */
    void appendItems(List<GoodsItem> items);

    void showEmptyLayout();

    void showEmptyText();
}
