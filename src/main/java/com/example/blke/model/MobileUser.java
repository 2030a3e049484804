/*
 * Holds the signed-in user as a process-wide static instance, alongside a Gson bean of profile,
 * oauth and token fields. The static methods only swap the reference; nothing here saves or loads
 * the user, so getInstance reflects only what setMobileUser last stored in this process.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 当前登录的用户（单例），以json形式保存在KV的"mUserBean"中
 */
public class MobileUser implements Serializable {
    /**
     * null until setMobileUser runs and again after clearInstance, so callers of getInstance must
     * handle null.
     */
    private static MobileUser instance;

    @Expose
    private String id;
    @Expose
    private String username;
    @Expose
    private String tel;
    @Expose
    private int sex;
    @Expose
    private String avatar;
    @Expose
    private OauthModels oauth;
    @Expose
    private String token;
    @Expose
    private String password;

    public MobileUser() {
    }

    public static MobileUser getInstance() {
        return instance;
    }

    /**
     * Replaces the shared user; passing null has the same effect as clearInstance.
     */
    public static void setMobileUser(MobileUser mobileUser) {
        instance = mobileUser;
    }

    public static void clearInstance() {
        instance = null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * sex is an int, so it stays 0 when the field is absent from the json.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public OauthModels getOauth() {
        return oauth;
    }

    public void setOauth(OauthModels oauth) {
        this.oauth = oauth;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
