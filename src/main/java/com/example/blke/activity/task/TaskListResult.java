/*
 * One page of the task list as Gson maps it: total_pages ends paging in setData, and list may be
 * null or empty.
 */
package com.example.blke.activity.task;

import com.example.blke.model.TaskModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskListResult implements Serializable {
    @Expose
    @SerializedName("total_pages")
    public int total_pages;
    @Expose
    public int next;
    public ArrayList<TaskModel> list;
}
