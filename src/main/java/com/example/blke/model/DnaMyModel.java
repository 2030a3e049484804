/*
 * A keyword with a list of string values, readable from JSON and also built or changed in code
 * through its setters, which store the given references without copying them.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class DnaMyModel implements Serializable {

    @Expose
    public String       keyword;
    @Expose
    public List<String> value;

    public void setKeyword(String mKeyword) {
        this.keyword = mKeyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setValue(List<String> mValue) {
        this.value = mValue;
    }

    public List<String> getValue() {
        return value;
    }

    /**
     * Prints keyword and then the value list through List's toString.
     */
    @Override
    public String toString() {
        return "DnaMyModel{" +
                "keyword='" + keyword + '\'' +
                ", value=" + value +
                '}';
    }
}
