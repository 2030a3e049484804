/*
 * Backs a grid of ShoppingInfo entries with ShoppingListItem rows. It holds the caller's list
 * directly, so its changes show after notifyDataSetChanged.
 */
package com.example.blke.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.blke.Item.ShoppingListItem;
import com.example.blke.model.ShoppingInfo;

import java.util.ArrayList;

/**
 * 乐百货商品网格
 */
public class ShoppingAdapter extends BaseAdapter {

    private ArrayList<ShoppingInfo> mList;

    public ShoppingAdapter(ArrayList<ShoppingInfo> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, not the item's id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled ShoppingListItem is reused; otherwise create(parent) builds a row.
        ShoppingListItem item = convertView instanceof ShoppingListItem ? (ShoppingListItem) convertView : ShoppingListItem.create(parent);
        item.setData(mList.get(position));
        return item;
    }
}
