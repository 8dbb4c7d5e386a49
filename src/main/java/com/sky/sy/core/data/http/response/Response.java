/*
 * Gson fills the fields by their SerializedName keys; data is whatever T the HttpApi method
 * declares.
 */
package com.sky.sy.core.data.http.response;

import com.google.gson.annotations.SerializedName;

/**
 * The server's reply envelope: code 200 is success, any other code comes with msg.
 */
public class Response<T> {
    public static final int CODE_SUCCESS = 200;

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public T data;
}
