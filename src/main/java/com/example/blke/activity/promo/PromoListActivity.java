package com.example.blke.activity.promo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.blke.R;
import com.example.blke.adapter.PromoAdapter;
import com.example.blke.base.AListActivity;
import com.example.blke.model.PromoInfo;
import com.example.blke.model.PromoListResponse;
import com.example.blke.http.RequestManager;
import com.example.blke.http.request.PromoRequest;
import com.example.blke.util.Logger;
import com.tp.lib.view.ListState;

import java.util.ArrayList;
import java.util.Iterator;

public class PromoListActivity extends AListActivity implements
        View.OnClickListener {

    ArrayList<PromoInfo> promoList = new ArrayList<>();
    PromoRequest promoRequest;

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
                emptyText.setText("暂无任何记录");
            }
            adapter.notifyDataSetChanged();
        } else {
            listView.setState(ListState.TheEnd);
            finishLoading();
        }
    }


    @Override
    protected void loadPage(int page) {
        if (!refreshLayout.isRefreshing() && page == 0)
            refreshLayout.setRefreshing(true);
        promoRequest = new PromoRequest(this, page);
        RequestManager.getInstance().send(new PromoListCallback(this), promoRequest);
    }

    @Override
    protected void initAdapter() {
        adapter = new PromoAdapter(promoList);
    }


    @Override
    public void initListener() {
        super.initListener();
        myPromoButton.setOnClickListener(this);
        listView.setOnItemClickListener(new PromoItemClickListener(this));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.promo_my:
                Intent intent = new Intent();
                intent.setClass(this, MyPromoListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initUi() {
        super.initUi();
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText("");
        myPromoButton.setVisibility(View.VISIBLE);
        myPromoButton.setText("");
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
            Logger.log("isgetcoupon", gotCoupon + "-----"+promoId);
            if (gotCoupon) {
                for (Iterator<PromoInfo> ir = promoList.iterator();
                     ir.hasNext();
                        ) {
                    if (ir.next().id.equals(promoId)) {
                        ir.remove();
                    }
                }
                adapter.notifyDataSetChanged();
            }
            refreshLayout.autoRefresh();
        }
    }
}
