/*
 * A custom task entry read from JSON with nine String fields named as their keys, id included,
 * covering title text, two images, style, type, url and color.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TaskCustom implements Serializable {
    @Expose
    public String id;
    @Expose
    public String title;
    @Expose
    public String subtitle;
    @Expose
    public String small_image;
    @Expose
    public String large_image;
    @Expose
    public String style;
    @Expose
    public String type;
    @Expose
    public String url;
    @Expose
    public String color;

    /**
     * Quotes all nine fields in declaration order.
     */
    @Override
    public String toString() {
        return "TaskCustom{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", small_image='" + small_image + '\'' +
                ", large_image='" + large_image + '\'' +
                ", style='" + style + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", color='" + color + '\'' +
                '}';
    }
}
