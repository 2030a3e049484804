/*
 * Click handler that opens MyAllianceActivity from the alliance task screen, using that screen as
 * the launching context.
 */
package com.example.blke.activity.alliance;

import android.content.Intent;
import android.view.View;

/**
 * "任务记录": 打开我做过的联盟任务
 */
class TaskRecordClickListener implements View.OnClickListener {
    private final AllianceActivity activity;

    TaskRecordClickListener(AllianceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MyAllianceActivity.class));
    }
}
