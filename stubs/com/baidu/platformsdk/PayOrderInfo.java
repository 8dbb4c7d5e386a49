package com.baidu.platformsdk;

/**
 * Stand-in for the Baidu game SDK (stubs/): the order that the game hands to Baidu's pay.
 */
public class PayOrderInfo {
    String cooperatorOrderSerial;
    String productName;
    long totalPriceCent;
    int ratio;
    String extInfo;
    String cpUid;

    public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
        this.cooperatorOrderSerial = cooperatorOrderSerial;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTotalPriceCent(long totalPriceCent) {
        this.totalPriceCent = totalPriceCent;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setCpUid(String cpUid) {
        this.cpUid = cpUid;
    }

    @Override
    public String toString() {
        return "order=" + cooperatorOrderSerial + " product=" + productName + " cents=" + totalPriceCent
                + " ratio=" + ratio + " ext=" + extInfo + " cpUid=" + cpUid;
    }
}
