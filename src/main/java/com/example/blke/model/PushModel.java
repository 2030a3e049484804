/*
 * Pairs an action string with a NewsInform payload in data.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 描述：push的数据
 */
public class PushModel implements Serializable {

    @Expose
    public String  action;
    @Expose
    public NewsInform data;

}
