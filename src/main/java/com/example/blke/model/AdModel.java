/*
 * Holds one advertisement read from JSON: its picture, id, a param_type code and a param_value
 * kept as Object so any JSON value type is accepted.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描述：广告的实体Model
 */
public class AdModel implements Serializable {

    /**
     * Named codes for paramType.
     */
    public final static int TYPE_NO = 0;
    public final static int TYPE_GO = 1;
    public final static int TYPE_TASK_LIST = 2;
    public final static int TYPE_TASK_DETAIL = 3;

    @Expose
    public String pic;
    @Expose
    public int id;
    @Expose
    @SerializedName("param_type")
    public int paramType;
    @Expose
    @SerializedName("param_value")
    public Object paramValue;
}
