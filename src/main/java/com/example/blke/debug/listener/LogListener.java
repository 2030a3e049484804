/*
 * Callback that receives the filtered log records each time a filter runs.
 */
package com.example.blke.debug.listener;

import java.util.List;
import java.util.Map;

/**
 * log数据更新的通知
 */
public interface LogListener {
    void onLogUpdate(List<Map<String, String>> listItems);
}
