package com.example.blke.activity.promo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.blke.base.AListActivity;
import com.example.blke.model.PromoInfo;
import com.example.blke.model.PromoListResponse;
import com.example.blke.http.RequestManager;
import com.example.blke.http.request.MyPromoRequest;
import com.example.blke.util.Logger;
import com.tp.lib.view.ListState;

import java.util.ArrayList;
import java.util.Iterator;

public class MyPromoListActivity extends AListActivity {

    ArrayList<PromoInfo> promoList = new ArrayList<>();
    MyPromoRequest myPromoRequest;

    private void showPromos(PromoListResponse response) {
        boolean first = lastId == 0;
        if (first)
            refreshLayout.setRefreshing(false);
        if (response != null) {
            if (first && promoList.size() > 0)
                promoList.clear();
            ArrayList<PromoInfo> list = response.list;
            if (list != null && list.size() > 0) {
                lastId = Integer.valueOf(list.get(list.size() - 1).id);
                promoList.addAll(list);
                if (response.nextId != 0)
                    listView.setState(ListState.Idle);
                else
                    listView.setState(ListState.TheEnd);
                lastId = response.nextId;
            } else {
                listView.setState(ListState.TheEnd);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText("还没有领取优惠券哦，快去领取吧");
            }
            adapter.notifyDataSetChanged();
        } else {
            if (myPromoRequest.errorCode != 100001)
                showError(myPromoRequest.errorMessage);
            listView.setState(ListState.TheEnd);
            finishLoading();
        }
    }

    @Override
    protected void loadPage(int page) {
        if (!refreshLayout.isRefreshing() && page == 0)
            refreshLayout.setRefreshing(true);
        myPromoRequest = new MyPromoRequest(this, page);
        RequestManager.getInstance().send(new MyPromoCallback(this), myPromoRequest);
    }

    @Override
    protected void initAdapter() {
        adapter = new MyPromoAdapter(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        listView.setOnItemClickListener(new MyPromoItemClickListener(this));
    }


    @Override
    public void initUi() {
        super.initUi();
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText("");
        listView.setSelected(false);
        listView.setDivider(null);
        refreshLayout.autoRefresh();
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
            Logger.log("isgetcoupon", gotCoupon + "-----" + promoId);
            if (!gotCoupon) {
                for (Iterator<PromoInfo> iterator = promoList.iterator();
                     iterator.hasNext(); ) {
                    if (iterator.next().id.equals(promoId)) {
                        iterator.remove();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshLayout.autoRefresh();
    }
}
