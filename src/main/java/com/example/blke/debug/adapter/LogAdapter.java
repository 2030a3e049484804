/*
 * List adapter for debug log records, each a string map shown by a DebugLogItem. The adapter holds
 * its own copy, so the source list can change without affecting the rows until setData is called.
 */
package com.example.blke.debug.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.blke.debug.item.DebugLogItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * log列表; 显示的是给入时的副本, 之后新打的log要经setData才显示
 */
public class LogAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> items;

    public LogAdapter(Context context, List<Map<String, String>> items) {
        this.context = context;
        this.items = copy(items);
    }

    public void setData(List<Map<String, String>> items) {
        this.items = copy(items);
        // It copies first and then notifies, so the list view reads the new size and rows
        // together.
        notifyDataSetChanged();
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> items) {
        // Locks on the source list, as the presenter and HttpAdapter do, so the copy is not taken
        // in the middle of an update by a writer holding that lock.
        synchronized (items) {
            return new ArrayList<>(items);
        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DebugLogItem item = convertView instanceof DebugLogItem ? (DebugLogItem) convertView : new DebugLogItem(context);
        item.setData(items.get(position));
        return item;
    }
}
