/*
 * Shows categories as centred TextViews. The one whose id equals selectedId is drawn in
 * R.color.blue, and all others in R.color.black. selectedId is set only in the constructor.
 */
package com.example.blke.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.model.CategoryItem;

import java.util.List;

/**
 * 分类弹窗里的分类网格, 当前分类用蓝色标出
 */
public class CategoryGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<CategoryItem> mList;
    private int selectedId;

    public CategoryGridAdapter(Context context, List<CategoryItem> list, int selectedId) {
        this.mContext = context;
        this.mList = list;
        this.selectedId = selectedId;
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
        // Returning the category id means item-click listeners receive the category id as their id
        // argument.
        return mList.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, so every visible property is set again below.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        CategoryItem item = mList.get(position);
        textView.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so these 20s are not scaled by screen density.
        textView.setPadding(0, 20, 0, 20);
        textView.setText(item.name);
        // The colour is set on every bind, so a recycled view never keeps a previous row's
        // highlight.
        textView.setTextColor(mContext.getResources().getColor(item.id == selectedId ? R.color.blue : R.color.black));
        return textView;
    }
}
