/*
 * Serializable Gson bean for a category with a numeric id and a name.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CategoryItem implements Serializable {
    @Expose
    public int id;
    @Expose
    public String name;
}
