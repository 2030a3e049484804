/*
 * Shows AllianceDetail entries through AllianceItem rows. The caller's list is held directly, so
 * changes to it appear once notifyDataSetChanged is called.
 */
package com.example.blke.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.blke.Item.AllianceItem;
import com.example.blke.model.AllianceDetail;

import java.util.ArrayList;

/**
 * 联盟任务列表
 */
public class TaskAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<AllianceDetail> mList;

    public TaskAdapter(Context context, ArrayList<AllianceDetail> list) {
        this.mContext = context;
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
        // The row id is the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled AllianceItem is reused; otherwise a new one is built from mContext.
        AllianceItem item = convertView instanceof AllianceItem ? (AllianceItem) convertView : new AllianceItem(mContext);
        item.setData(mList.get(position));
        return item;
    }
}
