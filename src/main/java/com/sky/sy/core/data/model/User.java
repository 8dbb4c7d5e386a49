/*
 * Serializable account record mapped by Gson, with snake_case JSON keys such as openid and
 * access_token read into camelCase fields. isAdult is an int, not a boolean, and ext has no
 * SerializedName, so it is read from the key ext. toString prints every field except ext,
 * including the access token and pay key.
 */
package com.sky.sy.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户实体
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("openid")
    public String openId;
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("user_id")
    public String userId;
    public String type;
    @SerializedName("pay_key")
    public String paykey;
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("is_adult")
    public int isAdult;

    public String ext;
    @Override
    public String toString() {
        return "User{" +
                "openId='" + openId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", userId='" + userId + '\'' +
                ", type='" + type + '\'' +
                ", paykey='" + paykey + '\'' +
                ", nickName='" + nickName + '\'' +
                ", isAdult=" + isAdult +
                '}';
    }
}
