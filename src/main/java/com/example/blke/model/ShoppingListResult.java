/*
 * Gson bean for one page of shopping entries; the json key next_id maps to nextId, the cursor for
 * the next page.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ShoppingListResult implements Serializable {
    @Expose
    public ArrayList<ShoppingInfo> list;
    /**
     * 0 when there is no further page.
     */
    @Expose
    @SerializedName("next_id")
    public int nextId;
}
