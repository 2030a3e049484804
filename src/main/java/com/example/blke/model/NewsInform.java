/*
 * One news or message item read from JSON, with every field, id and date included, typed as String
 * and named exactly like its JSON key, such as sub_title and image_url.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 描述：新闻推送/站内消息
 */
public class NewsInform implements Serializable {

    @Expose
    public String  id;
    @Expose
    public String  title;
    @Expose
    public String   date;
    @Expose
    public String   sub_title;
    @Expose
    public String   description;
    @Expose
    public String   image_url;
    @Expose
    public String   type;
    @Expose
    public String   url;

    /**
     * Quotes all eight fields; this is also what appears when a list of these prints.
     */
    @Override
    public String toString() {
        return "NewsInform{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", date='" + date + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", description='" + description + '\'' +
                ", image_url='" + image_url + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
