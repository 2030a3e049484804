/*
 * A list of NewsInform items from JSON with the next_id value mapped to nextId; it has no toString
 * override.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsListResult implements Serializable {
    @Expose
    @SerializedName("next_id")
    public int nextId;
    @Expose
    public ArrayList<NewsInform> list;
}
