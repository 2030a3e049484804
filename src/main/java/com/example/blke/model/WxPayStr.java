/*
 * Holds a set of payment-signing strings that Gson maps from JSON, with toString listing all seven
 * fields for logging.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WxPayStr {
    @Expose
    public String sign;

    @Expose
    public String timestamp;

    /**
     * The JSON key is package, which is a Java keyword, so SerializedName maps it onto
     * packageName; toString still labels it packageName.
     */
    @Expose
    @SerializedName("package")
    public String packageName;

    @Expose
    public String noncestr;

    @Expose
    public String partnerid;

    @Expose
    public String appid;

    @Expose
    public String prepayid;

    @Override
    public String toString() {
        return "WxPayStr{" +
                "sign='" + sign + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", packageName='" + packageName + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", appid='" + appid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                '}';
    }
}
