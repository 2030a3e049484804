/*
 * One task list item read from JSON; id is a String while left, style, passed, occup, process and
 * finish are ints, reward is a float and the publish_time key maps to publish_Time.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描述：任务列表的item实体
 */
public class TaskModel implements Serializable {

    @Expose
    public String   id;
    @Expose
    public int      left;
    @Expose
    public String   title;
    @Expose
    public float    reward;
    /**
     * Read as an int, so a JSON number beyond int range cannot be stored here.
     */
    @Expose
    @SerializedName("publish_time")
    public int      publish_Time;
    @Expose
    public String   logo;
    @Expose
    public int      style;
    @Expose
    public String   style_name;
    @Expose
    public int      passed;
    @Expose
    public int      occup;
    @Expose
    public int      process;
    @Expose
    public int      finish;

    /**
     * Prints all twelve fields; only id, title, logo and style_name are quoted.
     */
    @Override
    public String toString() {
        return "TaskModel{" +
                "id='" + id + '\'' +
                ", left=" + left +
                ", title='" + title + '\'' +
                ", reward=" + reward +
                ", publish_Time=" + publish_Time +
                ", logo='" + logo + '\'' +
                ", style=" + style +
                ", style_name='" + style_name + '\'' +
                ", passed=" + passed +
                ", occup=" + occup +
                ", process=" + process +
                ", finish=" + finish +
                '}';
    }
}
