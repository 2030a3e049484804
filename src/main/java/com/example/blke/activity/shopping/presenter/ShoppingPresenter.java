package com.example.blke.activity.shopping.presenter;

import com.example.blke.model.GoodsItem;

/**
 * 商品列表的presenter
 */
public interface ShoppingPresenter {
    /* page从0开始 */
    void loadPage(int page);

    /* 打开商品页 */
    void openItem(GoodsItem item);
}
