/*
 * Server reply holding an order string and a para string.
 */
package com.sky.sy.core.data.model;

/**
 * 服务器返回支付宝支付实体
 */
public class ReAliPayInfo {
    public String order;
    public String para;
}
