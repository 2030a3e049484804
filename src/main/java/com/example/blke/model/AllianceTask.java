/*
 * Serializable Gson bean for one row of the my-tasks list; every field arrives as a string,
 * including reward and finish.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AllianceTask implements Serializable {
    @Expose
    public String id;
    @Expose
    public String title;
    @Expose
    public String style;
    @Expose
    public String reward;
    @Expose
    public String image;
    /**
     * Finish time in seconds, as decimal text.
     */
    @Expose
    public String finish;
}
