/*
 * Shows the user's own claimed promotions as a paged, pull-to-refresh list built on AListActivity.
 * loadData sends a MyPromoRequest for each page with MyPromoCallback, and showPromos merges each
 * result into promoList and sets the footer state from the response's nextId. Every onResume
 * forces a refresh. A result from PromoDetailActivity carrying code 111 can first drop an entry
 * locally.
 */
package com.example.blke.activity.promo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.blke.R;
import com.example.blke.base.AListActivity;
import com.example.blke.model.PromoInfo;
import com.example.blke.model.PromoListResponse;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.http.request.MyPromoRequest;
import com.example.blke.util.LogUtil;
import com.example.blke.util.http.NetStatus;
import com.tp.lib.view.LoadingFooter;

import java.util.ArrayList;
import java.util.Iterator;

public class MyPromoListActivity extends AListActivity {

    ArrayList<PromoInfo> promoList = new ArrayList<>();
    MyPromoRequest myPromoRequest;

    /**
     * A zero mNextId marks the first page: the spinner is stopped and old rows are cleared before
     * the new ones are added, while later pages append. After a non-empty page mNextId ends up
     * equal to response.nextId, so a nextId of 0 sets the TheEnd footer and also makes the next
     * response count as a first page.
     */
    void showPromos(PromoListResponse response) {
        boolean first = mNextId == 0;
        if (first)
            mSwipeLayout.setRefreshing(false);
        if (response != null) {
            if (first && promoList.size() > 0)
                promoList.clear();
            ArrayList<PromoInfo> list = response.list;
            if (list != null && list.size() > 0) {
                mNextId = Integer.valueOf(list.get(list.size() - 1).id);
                promoList.addAll(list);
                if (response.nextId != 0)
                    mListView.setState(LoadingFooter.State.Idle);
                else
                    mListView.setState(LoadingFooter.State.TheEnd);
                mNextId = response.nextId;
            } else {
                mListView.setState(LoadingFooter.State.TheEnd);
                emptyTextView.setVisibility(View.VISIBLE);
                emptyTextView.setText("还没有领取优惠券哦，快去领取吧");
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // A null response is treated as a failed request, and the server message is shown only
            // when the request's result code differs from STATE_SUCCESS.
            if (myPromoRequest.responseResultCode != NetStatus.STATE_SUCCESS)
                showMsg(myPromoRequest.responseResultMsg);
            mListView.setState(LoadingFooter.State.TheEnd);
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    protected void loadData(int page) {
        // Only page 0 turns the spinner on, and only if a pull gesture has not already done so.
        if (!mSwipeLayout.isRefreshing() && page == 0)
            mSwipeLayout.setRefreshing(true);
        myPromoRequest = new MyPromoRequest(this, page);
        DortetecHTTPManager.getInstance().send(new MyPromoCallback(this), myPromoRequest);
    }

    @Override
    protected void setCurAdapter() {
        mAdapter = new MyPromoAdapter(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(new MyPromoItemClickListener(this));
    }


    @Override
    public void initUi() {
        super.initUi();
        findViewById(R.id.nav_top_v).setVisibility(View.VISIBLE);
        navTitleTv.setText("");
        mListView.setSelected(false);
        mListView.setDivider(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 111 is the result PromoDetailActivity sets on leaving. Here an entry is dropped
        // when the detail reports it is not held, e.g. isgetCoupon false with id "42" removes
        // every row whose id equals "42".
        if (resultCode == 111) {
            boolean gotCoupon = data.getBooleanExtra("isgetCoupon", false);
            String promoId = data.getStringExtra("");
            LogUtil.e("isgetcoupon", gotCoupon + "-----" + promoId);
            if (!gotCoupon) {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // list.remove inside a for-each loop would raise.
                for (Iterator<PromoInfo> iterator = promoList.iterator();
                     iterator.hasNext(); ) {
                    if (iterator.next().id.equals(promoId)) {
                        iterator.remove();
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onActivityResult when returning from the detail screen, so the local removal
        // is soon followed by fresh server data.
        mSwipeLayout.autoRefresh();
    }
}
