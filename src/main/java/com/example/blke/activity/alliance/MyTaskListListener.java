/*
 * Handles a page of the user's alliance task records by storing the page count on the activity and
 * then passing the page's list to showTasks.
 */
package com.example.blke.activity.alliance;

import com.example.blke.http.request.MyTaskListRequest;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.util.message.MessageUtil;

/**
 * 联盟任务记录的回调: 先记下总页数再显示这一页
 */
class MyTaskListListener implements LQBaseHTTPManagerListener {
    private final MyAllianceActivity activity;

    MyTaskListListener(MyAllianceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(LQBaseRequest request) {
        MyTaskListRequest taskRequest = (MyTaskListRequest) request;
        // An error only adds a message; the page count and list are still applied from whatever
        // the request holds.
        if (request.getError() != null) {
            MessageUtil.showMsg(taskRequest.responseResultMsg);
        }
        activity.totalPages = taskRequest.getTotalPages();
        activity.showTasks(taskRequest.getList());
    }
}
