/*
 * Shows PromoInfo entries through PromoListItem rows, holding the caller's list directly. New rows
 * come from PromoListItem.create(parent), so no Context is stored.
 */
package com.example.blke.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.blke.Item.PromoListItem;
import com.example.blke.model.PromoInfo;

import java.util.ArrayList;

/**
 * 优惠活动列表
 */
public class PromoAdapter extends BaseAdapter {

    private ArrayList<PromoInfo> mList;

    public PromoAdapter(ArrayList<PromoInfo> list) {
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
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled PromoListItem is reused and rebound; anything else means a new row is made.
        PromoListItem item = convertView instanceof PromoListItem ? (PromoListItem) convertView : PromoListItem.create(parent);
        item.setData(mList.get(position));
        return item;
    }
}
