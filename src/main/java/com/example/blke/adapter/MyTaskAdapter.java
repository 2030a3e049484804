/*
 * Shows AllianceTask entries through MyAllianceListItem rows. The caller's list is held directly,
 * so changes to it appear once notifyDataSetChanged is called.
 */
package com.example.blke.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.blke.Item.MyAllianceListItem;
import com.example.blke.model.AllianceTask;

import java.util.ArrayList;

/**
 * 我做过的联盟任务
 */
public class MyTaskAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<AllianceTask> mList;

    public MyTaskAdapter(Context context, ArrayList<AllianceTask> list) {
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
        // The row id is the position, not a task id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled MyAllianceListItem is reused; otherwise a new row is built from
        // mContext.
        MyAllianceListItem item = convertView instanceof MyAllianceListItem ? (MyAllianceListItem) convertView : new MyAllianceListItem(mContext);
        item.setData(mList.get(position));
        return item;
    }
}
