/*
 * Stores and reads the active id under one preference key, with "" as the default; init takes its
 * context from SdkContext.activity.
 */
package com.sky.sy.core.sdk;

import com.sky.sy.core.utils.Prefs;

/**
 * sdk偏好设置
 */
public class SdkPrefs extends Prefs {

    private static String activeIdKey = "SP_ACTIVE_ID";

    public static void init() {
        init(SdkContext.activity);
    }

    public static void saveActiveId(String activeId) {
        set(activeIdKey, activeId);
    }

    public static String getActiveId() {
        return get(activeIdKey, "");
    }
}
