/*
 * Serializable holder for one recharge request: an integer amount plus transaction number, ext,
 * item name and server number strings, all set by one constructor and left public for later
 * changes.
 */
package com.sky.sy.core.data.model;

import java.io.Serializable;

/**
 * 支付信息
 */
public class PayInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 充值金额
     */
    public int money;
    public String transNo;
    public String ext;
    public String itemname;
    public String serverNum;

    public PayInfo(int money, String transNo, String ext, String itemname, String serverNum) {
        this.money = money;
        this.transNo = transNo;
        this.ext = ext;
        this.itemname = itemname;
        this.serverNum = serverNum;
    }
}
