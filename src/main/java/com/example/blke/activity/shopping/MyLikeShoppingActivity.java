/*
 * Shows the user's liked goods in a paged list with pull-to-refresh, acting as the view that a
 * presenter drives. onCreate builds the presenter and adapter and asks for page 0. The presenter
 * then calls back into showItems, appendItems, setListState, showRefreshing and the empty-state
 * methods. The pageIndex field is shared state: a pull-to-refresh sets it back to 0, and reaching
 * the list end raises it by one before the next load. A tapped row's GoodsItem is handed to
 * presenter.openItem.
 */
package com.example.blke.activity.shopping;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.activity.shopping.adapter.MyLikeAdapter;
import com.example.blke.activity.shopping.presenter.MyLikePresenterImpl;
import com.example.blke.activity.shopping.presenter.ShoppingPresenter;
import com.example.blke.activity.shopping.view.MyLikeView;
import com.example.blke.base.BaseActivity;
import com.example.blke.model.GoodsItem;
import com.example.blke.util.LogUtil;
import com.tp.lib.view.LoadingFooter;
import com.tp.lib.view.PageListView;
import com.tp.lib.view.vi.AutoSwipeRefreshLayout;

import java.util.List;

/**
 * 我的喜欢
 */
 
public class MyLikeShoppingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,MyLikeView {
  private MyLikeAdapter adapter;
    AutoSwipeRefreshLayout refreshLayout;
    private PageListView listView;
    private TextView emptyText;
    private Button goShopButton;

    View emptyLayout;

    /**
     * Page cursor for the presenter. It starts at 0 and is reset to 0 by onRefresh, and the
     * load-next listener pre-increments it.
     */
    int pageIndex = 0;

    ShoppingPresenter presenter;

    @Override
    public void setPageCount(int pageCount) {

    }

    @Override
    public void setListState(LoadingFooter.State listState) {
        // Forwards the footer state to the list, so the list footer shows whatever state the
        // presenter reports.
        listView.setState(listState);
    }

    @Override
    public void showItems(List<GoodsItem> items) {
        // Gives the adapter a whole list through setItems, while appendItems goes through
        // addItems.
        adapter.setItems(items);
    }

    @Override
    public void showRefreshing(boolean refreshing) {
        if (refreshing) {
            refreshLayout.setRefreshing(true);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    public void loadPage(int pageIndex) {
        presenter.loadPage(pageIndex);
    }

    @Override
    public void appendItems(List<GoodsItem> items) {
        // An empty page leaves the adapter untouched. items must not be null, because size() is
        // called on it.
        if (items.size()>0){
            adapter.addItems(items);
        }
    }

    @Override
    public void showEmptyLayout() {
      emptyLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void showEmptyText() {
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText("您还未添加喜欢的商品");
    }

    @Override
    public void initListener() {
        super.initListener();
        listView.setLoadNextListener(new PageListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // The pre-increment raises the field before the call. From 0, the first scroll to
                // the end requests page 1 and leaves pageIndex at 1.
                loadPage(++pageIndex);
            }
        });
        listView.setOnItemClickListener(this);
        // Posting queues the spinner start to run after the current UI work instead of setting it
        // inline.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        goShopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state button just closes this screen and returns to whatever activity
                // opened it.
                finish();
            }
        });
    }

    @Override
    public void initUi() {
        super.initUi();
        navBackTv.setVisibility(View.VISIBLE);
        findViewById(R.id.nav_top_v).setBackgroundColor(getResources().getColor(R.color.white));
        navTitleTv.setText("我的喜欢");
        refreshLayout = (AutoSwipeRefreshLayout) findViewById(R.id.swipe_container);
        listView = (PageListView) this.findViewById(R.id.list);
        emptyText = (TextView) this.findViewById(R.id.empty);
        goShopButton=(Button)this.findViewById(R.id.button);
        emptyLayout=this.findViewById(R.id.empty_layout);
        this.listView.setPreNum(0);//设置滑动N个item时开始加载更多
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swipe_1, R.color.swipe_2,
                R.color.swipe_3, R.color.swipe_4);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shopping);
        // The presenter receives this activity both as context and as its view, plus the starting
        // page index.
        presenter=new MyLikePresenterImpl(this,pageIndex,this);
        // The adapter also holds the presenter, so row actions can reach it without going through
        // this activity.
        adapter = new MyLikeAdapter(this, presenter);
        listView.setAdapter(adapter);
        presenter.loadPage(pageIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.i("position:", "------------------" + position);
        // The list position indexes straight into the adapter, and the result is cast to
        // GoodsItem.
        GoodsItem item = (GoodsItem) adapter.getItem(position);
        presenter.openItem(item);

    }

    @Override
    public void onRefresh() {

        // A refresh always restarts paging from the first page, so later load-next calls count up
        // from 0 again.
        pageIndex = 0;
        loadPage(pageIndex);
    }
}
