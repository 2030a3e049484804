/*
 * Holds a user's profile as public fields that Gson reads and writes; Serializable lets the whole
 * object be passed or stored. toString prints every field, with oauth printed through its own
 * toString.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserModel implements Serializable{
    @Expose
    public String id;

    @Expose
    public String username;

    @Expose
    public String tel;

    @Expose
    public int sex;

    @Expose
    public String avatar;

    @Expose
    public OauthModels oauth;

    @Override
    public String toString() {
        return "UserModel{" +
                "id='" + id + '\'' +
                ", username='" + username + '\'' +
                ", tel='" + tel + '\'' +
                ", sex=" + sex +
                ", avatar='" + avatar + '\'' +
                ", oauth="+oauth+
                '}';
    }

    /**
     * The empty constructor lets Gson and serialization create a blank instance before filling its
     * fields.
     */
    public UserModel() {
    }
}
