/*
 * Groups the OauthModel entries read from the keys weibo and wechat.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 描述：已绑定的第三方账号的数据
 */
public class OauthModels implements Serializable {

    @Expose
    public OauthModel weibo;
    @Expose
    public OauthModel wechat;
}
