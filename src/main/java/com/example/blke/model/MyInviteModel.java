/*
 * Invite data read from JSON: a reward string, the invite code, the rewards on registration and
 * for the inviter, and the link, title and description to share, with snake_case keys mapped to
 * camelCase fields.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描述：邀请好友数据
 */
public class MyInviteModel implements Serializable {

    @Expose
    public String reward;
    @Expose
    @SerializedName("invite_code")
    public String inviteCode;
    @Expose
    @SerializedName("reg_reward")
    public String regReward;
    @Expose
    @SerializedName("inviter_reward")
    public String inviterReward;
    @Expose
    @SerializedName("share_link")
    public String shareLink;
    @Expose
    @SerializedName("share_title")
    public String shareTitle;
    @Expose
    @SerializedName("share_description")
    public String shareDescription;


    /**
     * Quotes all seven fields; reward amounts are kept as strings, so no number formatting
     * happens.
     */
    @Override
    public String toString() {
        return "MyInviteModel{" +
                "reward='" + reward + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                ", regReward='" + regReward + '\'' +
                ", inviterReward='" + inviterReward + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareDescription='" + shareDescription + '\'' +
                '}';
    }
}
