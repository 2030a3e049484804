/*
 * Asks ShoppingActivity for the next page once the grid has scrolled to its last item.
 */
package com.example.blke.activity.shopping;

import android.widget.AbsListView;

import com.tp.lib.view.LoadingFooter;

/**
 * 滑到网格底部时加载下一页; 还有下一页且上一次请求已有回应时才加载
 */
class GridScrollListener implements AbsListView.OnScrollListener {
    private final ShoppingActivity activity;

    GridScrollListener(ShoppingActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty: only the position reported to onScroll matters.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll fires over and over while scrolling, so each part guards against a spurious or
        // repeated load. totalItemCount > 0 skips an empty grid. first + visible >= total means
        // the last item is shown, e.g. 16 + 4 >= 20. A listRequest whose status code is still 0
        // has had no reply yet, so no second page is requested.
        if (activity.hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && activity.listRequest != null && activity.listRequest.getStatusCode() != 0) {
            // The footer is switched to Loading before the request goes out.
            activity.gridView.setState(LoadingFooter.State.Loading);
            activity.loadNextPage();
        }
    }
}
