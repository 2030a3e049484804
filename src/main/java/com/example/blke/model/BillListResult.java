/*
 * A list of BillModel entries read from JSON together with the next_id value, mapped to nextId.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BillListResult implements Serializable {

    @Expose
    public ArrayList<BillModel> list;
    @Expose
    @SerializedName("next_id")
    public int                  nextId;

    /**
     * Prints nextId first, then the list through ArrayList's own toString, which calls each
     * BillModel's toString.
     */
    @Override
    public String toString() {
        return "BillListResult{" +
                "nextId=" + nextId +
                ", list=" + list +
                '}';
    }
}
