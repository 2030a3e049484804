/*
 * Holds one openid value from JSON, stored as openId; OauthModels uses it for both its weibo and
 * wechat entries.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描述：已绑定的第三方账号的数据
 */
public class OauthModel implements Serializable {

    @Expose
    @SerializedName("openid")
    public String openId;
}
