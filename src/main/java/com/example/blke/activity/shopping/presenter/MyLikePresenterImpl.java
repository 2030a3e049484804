/*
 * Loads liked goods page by page. loadPage sends a MyLikeRequest with this object as listener, and
 * run receives the reply and drives MyLikeView. Page 0 stops the refresh indicator and replaces
 * the list; later pages are appended. The list footer is set to Idle while pages remain and TheEnd
 * otherwise. openItem starts ShopWebActivity for a chosen item.
 */
package com.example.blke.activity.shopping.presenter;

import android.content.Context;
import android.content.Intent;

import com.example.blke.activity.shopping.ShopWebActivity;
import com.example.blke.activity.shopping.view.MyLikeView;
import com.example.blke.model.GoodsItem;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.request.MyLikeRequest;
import com.example.blke.util.message.MessageUtil;
import com.tp.lib.view.LoadingFooter;

import java.util.List;

/**
 * 我的喜欢: 分页加载喜欢的商品, 点击打开商品页
 */
public class MyLikePresenterImpl implements ShoppingPresenter, LQBaseHTTPManagerListener {
    private Context context;
    /**
     * Holds the page last asked for; run reads the page from the returned request instead.
     */
    private int pageIndex;
    private MyLikeView view;

    public MyLikePresenterImpl(Context context, int pageIndex, MyLikeView view) {
        this.context = context;
        this.pageIndex = pageIndex;
        this.view = view;
    }

    @Override
    public void loadPage(int page) {
        pageIndex = page;
        DortetecHTTPManager.getInstance().send(this, new MyLikeRequest(page));
    }

    @Override
    public void run(LQBaseRequest request) {
        MyLikeRequest likeRequest = (MyLikeRequest) request;
        // The page comes from the reply's own request, so each reply is handled as the page it was
        // sent for.
        boolean firstPage = likeRequest.getPage() == 0;
        if (firstPage) {
            view.showRefreshing(false);
        }
        List<GoodsItem> items = likeRequest.getList();
        // A null list is treated as failure. The server message is shown and the footer is set to
        // TheEnd, so scrolling will not load more. For page 0 the refresh indicator was already
        // stopped above.
        if (items == null) {
            MessageUtil.showMsg(likeRequest.responseResultMsg);
            view.setListState(LoadingFooter.State.TheEnd);
            return;
        }
        view.setPageCount(likeRequest.getTotalPages());
        if (firstPage) {
            view.showItems(items);
            // An empty first page still goes through showItems, clearing old rows, before the
            // empty layout and text are shown.
            if (items.isEmpty()) {
                view.showEmptyLayout();
                view.showEmptyText();
            }
        } else {
            view.appendItems(items);
        }
        // Pages count from 0. With 3 total pages, page 1 gives 2 < 3, so Idle; page 2 gives 3 < 3
        // false, so TheEnd.
        view.setListState(likeRequest.getPage() + 1 < likeRequest.getTotalPages() ? LoadingFooter.State.Idle : LoadingFooter.State.TheEnd);
    }

    @Override
    public void openItem(GoodsItem item) {
        Intent intent = new Intent(context, ShopWebActivity.class);
        intent.putExtra("mUrl", item.url);
        intent.putExtra("goodsId", item.id);
        intent.putExtra("flagId", item.name);
        // Type "2" here versus "1" from the shopping grid.
        intent.putExtra("type", "2");
        intent.putExtra("is_shopping", true);
        context.startActivity(intent);
    }
}
