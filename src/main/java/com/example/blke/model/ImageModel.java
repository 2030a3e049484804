/*
 * Holds three URL strings for one image at large, middle and small sizes, each mapped from a
 * snake_case JSON key such as large_url.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageModel implements Serializable {

    @Expose
    @SerializedName("large_url")
    public String largeUrl;
    @Expose
    @SerializedName("middle_url")
    public String middleUrl;
    @Expose
    @SerializedName("small_url")
    public String smallUrl;


}
