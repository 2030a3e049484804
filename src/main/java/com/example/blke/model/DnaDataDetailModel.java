/*
 * One detail entry with id, name and keyword, used as an element of DnaDataModel's data list.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

public class DnaDataDetailModel {

    @Expose
    public int    id;
    @Expose
    public String name;
    @Expose
    public String keyword;

    /**
     * Prints all three fields on one line.
     */
    @Override
    public String toString() {
        return "DnaDateDetailModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", keyword='" + keyword + '\'' +
                '}';
    }
}
