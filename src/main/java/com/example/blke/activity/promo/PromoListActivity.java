/*
 * Lists available promotions in pages with pull-to-refresh, and its right navigation button opens
 * MyPromoListActivity. loadData sends a PromoRequest for each page with PromoListCallback, and
 * showPromos merges the results into promoList, which the PromoAdapter is built from. Returning
 * from PromoDetailActivity with result 111 removes a claimed promo locally and then reloads.
 */
package com.example.blke.activity.promo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.blke.R;
import com.example.blke.adapter.PromoAdapter;
import com.example.blke.base.AListActivity;
import com.example.blke.model.PromoInfo;
import com.example.blke.model.PromoListResponse;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.http.request.PromoRequest;
import com.example.blke.util.LogUtil;
import com.tp.lib.view.LoadingFooter;

import java.util.ArrayList;
import java.util.Iterator;

public class PromoListActivity extends AListActivity implements
        View.OnClickListener {

    ArrayList<PromoInfo> promoList = new ArrayList<>();
    PromoRequest promoRequest;

    /**
     * Follows the same paging rule as MyPromoListActivity: an mNextId of 0 marks a first page,
     * which clears old rows and stops the spinner. A non-empty page appends and leaves mNextId at
     * response.nextId, where 0 sets the TheEnd footer. A null response ends the footer and spinner
     * without showing any message.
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
                emptyTextView.setText("暂无任何记录");
            }
            mAdapter.notifyDataSetChanged();
        } else {
            mListView.setState(LoadingFooter.State.TheEnd);
            mSwipeLayout.setRefreshing(false);
        }
    }


    @Override
    protected void loadData(int page) {
        // A pull gesture already shows the spinner, so it is only switched on for page 0 loads
        // started in other ways.
        if (!mSwipeLayout.isRefreshing() && page == 0)
            mSwipeLayout.setRefreshing(true);
        promoRequest = new PromoRequest(this, page);
        DortetecHTTPManager.getInstance().send(new PromoListCallback(this), promoRequest);
    }

    @Override
    protected void setCurAdapter() {
        mAdapter = new PromoAdapter(promoList);
    }


    @Override
    public void initListener() {
        super.initListener();
        navRightTv.setOnClickListener(this);
        mListView.setOnItemClickListener(new PromoItemClickListener(this));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_right_tv:
                Intent intent = new Intent();
                intent.setClass(this, MyPromoListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initUi() {
        super.initUi();
        findViewById(R.id.nav_top_v).setVisibility(View.VISIBLE);
        navTitleTv.setText("");
        navRightTv.setVisibility(View.VISIBLE);
        navRightTv.setText("");
        mListView.setSelected(false);
        mListView.setDivider(null);
        // Starts loading as soon as the views are set up, whereas MyPromoListActivity refreshes in
        // onResume.
        mSwipeLayout.autoRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 111) {
            boolean gotCoupon = data.getBooleanExtra("isgetCoupon", false);
            String promoId = data.getStringExtra("");
            LogUtil.e("isgetcoupon", gotCoupon + "-----"+promoId);
            // This is the opposite of MyPromoListActivity: here a promo is removed when the detail
            // reports it was claimed, e.g. isgetCoupon true with id "7" drops every row with id
            // "7". The refresh below runs in both cases, so the list is reloaded from the server
            // even when nothing was removed.
            if (gotCoupon) {
                for (Iterator<PromoInfo> ir = promoList.iterator();
                     ir.hasNext();
                        ) {
                    if (ir.next().id.equals(promoId)) {
                        ir.remove();
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
            mSwipeLayout.autoRefresh();
        }
    }
}
