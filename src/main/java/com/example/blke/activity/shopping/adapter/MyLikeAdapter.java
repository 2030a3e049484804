/*
 * Renders liked goods through MyLikeItem rows from a list the adapter owns. setItems replaces that
 * list, matching MyLikeView.showItems for page 0. addItems extends it, matching appendItems for
 * later pages.
 */
package com.example.blke.activity.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.blke.activity.shopping.presenter.ShoppingPresenter;
import com.example.blke.model.GoodsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 我喜欢的商品
 */
public class MyLikeAdapter extends BaseAdapter {
    private Context context;
    private ShoppingPresenter presenter;
    private List<GoodsItem> items = new ArrayList<>();

    public MyLikeAdapter(Context context, ShoppingPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void setItems(List<GoodsItem> items) {
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        // addItems also never writes into the caller's list.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void addItems(List<GoodsItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, not the goods id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a MyLikeItem; any other view, or null, gets a
        // fresh MyLikeItem.
        MyLikeItem item = convertView instanceof MyLikeItem ? (MyLikeItem) convertView : new MyLikeItem(context);
        item.setData(items.get(position));
        return item;
    }
}
