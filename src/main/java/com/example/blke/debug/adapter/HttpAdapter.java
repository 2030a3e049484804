/*
 * List adapter for the debug HTTP records. It snapshots the given list once at construction. Each
 * row reuses or creates a DebugHttpItem and fills it from the record at that position.
 */
package com.example.blke.debug.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.blke.debug.item.DebugHttpItem;
import com.example.blke.debug.model.HttpRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * http请求列表; 显示的是打开时的副本
 */
public class HttpAdapter extends BaseAdapter {
    private Context context;
    private List<HttpRecord> records;

    public HttpAdapter(Context context, List<HttpRecord> records) {
        this.context = context;
        // Copying under the list's own lock keeps the snapshot consistent with writers that lock
        // on the same list; records added later are not shown.
        synchronized (records) {
            this.records = new ArrayList<>(records);
        }
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is already a DebugHttpItem; otherwise a new row is
        // created.
        DebugHttpItem item = convertView instanceof DebugHttpItem ? (DebugHttpItem) convertView : new DebugHttpItem(context);
        item.setData(records.get(position));
        return item;
    }
}
