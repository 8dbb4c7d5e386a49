/*
 * Serializable activation record holding only a device id, read from the device_id JSON key.
 */
package com.sky.sy.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 激活用户实体
 */
public class RegActive implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("device_id")
    public String deviceId;
}
