/*
 * Builds a task detail URL: Api.TASK_DETAIL followed by id/<id>/style/<style>/token/<token>, e.g.
 * id "12", style "2".
 */
package com.example.blke.activity.task;

import com.example.blke.config.Api;
import com.example.blke.util.UserUtil;

public class TaskHelper {

    public static String getDetailUrl(String id, String style) {
        StringBuilder sb = new StringBuilder(Api.TASK_DETAIL);
        sb.append("id/").append(id);
        sb.append("/style/").append(style);
        sb.append("/token/").append(UserUtil.getToken());
        return sb.toString();
    }
}
