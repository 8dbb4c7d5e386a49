/*
 * Server reply with order, post and url strings; no logic.
 */
package com.sky.sy.core.data.model;

/**
 * 服务器返回的订单和url
 */
public class ReSftPayInfo {
    public String order;
    public String post;
    public String url;
}
