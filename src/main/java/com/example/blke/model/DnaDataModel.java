/*
 * One group read from JSON with id, keyword, name and a type string, holding its
 * DnaDataDetailModel entries in data.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class DnaDataModel implements Serializable {

    @Expose
    public int    id;
    @Expose
    public String keyword;
    @Expose
    public String name;
    @Expose
    public String type;
    @Expose
    public List<DnaDataDetailModel> data;

    /**
     * Prints the group fields and then the data list, whose elements print through
     * DnaDataDetailModel's toString.
     */
    @Override
    public String toString() {
        return "DnaDateModel{" +
                "id=" + id +
                ", keyword='" + keyword + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", data=" + data +
                '}';
    }
}
