/*
 * A notice read from JSON with field names matching the keys; unlike NewsInform its id and date
 * are ints, so numeric JSON values are expected there.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NoticeInfoModel implements Serializable {
    @Expose
    public int    id;
    @Expose
    public String title;
    @Expose
    public int date;
    @Expose
    public String sub_title;
    @Expose
    public String description;
    @Expose
    public String image_url;

    /**
     * Prints id and date unquoted as numbers and the rest in quotes.
     */
    @Override
    public String toString() {
        return "NoticeInfoModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", date=" + date +
                ", sub_title='" + sub_title + '\'' +
                ", description='" + description + '\'' +
                ", image_url='" + image_url + '\'' +
                '}';
    }
}
