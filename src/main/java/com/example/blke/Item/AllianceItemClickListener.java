/*
 * Click handler for an alliance task row that opens TaskWebActivity with the task's url under the
 * extra "mUrl".
 */
package com.example.blke.Item;

import android.content.Intent;
import android.view.View;

import com.example.blke.base.TaskWebActivity;

/**
 * 点击联盟任务, 打开该行当前显示的任务的页面
 */
class AllianceItemClickListener implements View.OnClickListener {
    private final AllianceItem item;

    AllianceItemClickListener(AllianceItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The data is read at click time, so a reused row opens what is bound now; with no data,
        // the click does nothing.
        if (item.data != null) {
            Intent intent = new Intent(item.context, TaskWebActivity.class);
            intent.putExtra("mUrl", item.data.url);
            item.context.startActivity(intent);
        }
    }
}
