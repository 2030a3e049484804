/*
 * Builds the filtered log list from the shared LogUtil.logRecords and pushes it to the listener;
 * start is filter with an empty text.
 */
package com.example.blke.debug.presenter;

import android.content.Context;

import com.example.blke.debug.listener.LogListener;
import com.example.blke.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 从LogUtil的记录里取log, 按过滤文字筛选后交给LogListener; 只有"log"类型有log可显示
 */
public class ShowPresenterImpl implements ShowPresenter {
    private Context context;
    private LogListener listener;
    private String type;

    public ShowPresenterImpl(Context context, LogListener listener, String type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void start() {
        filter("");
    }

    @Override
    public void filter(String text) {
        // Any other type returns without calling the listener, so the screen keeps what it already
        // shows.
        if (!"log".equals(type)) {
            return;
        }
        List<Map<String, String>> items = new ArrayList<>();
        synchronized (LogUtil.logRecords) {
            for (Map<String, String> record : LogUtil.logRecords) {
                for (Map.Entry<String, String> entry : record.entrySet()) {
                    // Case-sensitive substring test on keys and values. The break adds a record
                    // once, at its first hit, and keeps source order; for example, "err" matches a
                    // record with value "error".
                    if (entry.getKey().contains(text) || entry.getValue().contains(text)) {
                        items.add(record);
                        break;
                    }
                }
            }
        }
        listener.onLogUpdate(items);
    }
}
