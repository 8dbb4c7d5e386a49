/*
 * Server reply with an order string and a token read from token_id.
 */
package com.sky.sy.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器返回的订单和token id
 */
public class ReWftPayInfo {
    public String order;
    @SerializedName("token_id")
    public String tokenId;
}
