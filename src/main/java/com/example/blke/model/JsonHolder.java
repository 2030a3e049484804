/*
 * Generic envelope around a JSON reply: result_code and result_msg arrive as strings and result is
 * parsed into the type argument T. isSuccess and hasMsg read only the code and message, leaving
 * the payload to the caller.
 */
package com.example.blke.model;

import com.example.blke.util.StringUtil;
import com.example.blke.util.http.NetStatus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描述：对外接口基类
 */
public class JsonHolder<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    @Expose
    @SerializedName("result_code")
    public String resultCode;
    @Expose
    @SerializedName("result_msg")
    public String resultMsg;
    @Expose
    public T result;

    /**
     * Turns the success constant into text with String.valueOf and calls equals on that text, so a
     * null resultCode gives false instead of throwing.
     */
    public boolean isSuccess() {
        return String.valueOf(NetStatus.STATE_SUCCESS).equals(resultCode);
    }

    public boolean hasMsg() {
        if (StringUtil.isNotEmpty(resultMsg)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "JsonHolder{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                ", result=" + result +
                '}';
    }
}
