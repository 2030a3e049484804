/*
 * Handles the alliance task list reply. On failure it shows the server message and leaves the
 * current list untouched. Otherwise it refills the activity's task list, toggles the empty view
 * and refreshes the adapter.
 */
package com.example.blke.activity.alliance;

import android.view.View;

import com.example.blke.http.request.AllianceListRequest;
import com.example.blke.model.AllianceDetail;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.util.message.MessageUtil;

import java.util.ArrayList;

/**
 * 联盟任务列表的回调: 任务放进adapter持有的同一个列表
 */
class AllianceListListener implements LQBaseHTTPManagerListener {
    private final AllianceActivity activity;

    AllianceListListener(AllianceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(LQBaseRequest request) {
        AllianceListRequest listRequest = (AllianceListRequest) request;
        ArrayList<AllianceDetail> list = listRequest.getList();
        // A null list is treated as failure; an empty list is a valid reply that shows the empty
        // view.
        if (list == null) {
            MessageUtil.showMsg(listRequest.responseResultMsg);
            return;
        }
        // Refills in place rather than reassigning, because the adapter reads this very list
        // object.
        activity.tasks.clear();
        activity.tasks.addAll(list);
        activity.emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        activity.adapter.notifyDataSetChanged();
    }
}
