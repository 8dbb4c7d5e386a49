/*
 * Plain data holder for activation fields: several ids plus a long activation time.
 */
package com.sky.sy.core.data.model;

/**
 * activeId 模型
 */
public class Active {
    public String packageName;
    public String gameId;
    public long activeTime;
    public String locId;
    public String deviceId;
}
