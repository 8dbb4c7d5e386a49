/*
 * Holds the single order string read from a server reply.
 */
package com.sky.sy.core.data.model;

/**
 * 服务器返回的订单信息
 */
public class PrePayInfo {
    public String order;
}
