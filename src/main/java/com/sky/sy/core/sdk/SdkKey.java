/*
 * Constants shared across the SDK: a storage path, preference and file names, the version,
 * platform and channel tags, and a pay notify address. Platform ids run from 1 to 4 and action ids
 * from 0 to 6, each built by adding one to the one before, so inserting an entry mid-chain shifts
 * every later value.
 */
package com.sky.sy.core.sdk;

/**
 * sdk常量
 */
public class SdkKey {
    public static final String SDK_PATH = "/android/data/com.m5399.sy/";
    public static final String SDK_PREFS = "com.m5399.sy.prefs";
    public static final String SDK_GAME_FILE = "game_db";
    public static final String SDK_USER_FILE = "user_db";
    /**
     * Both version values go to the server with each register and refresh call in SdkContext, the
     * code sent as the string "2".
     */
    public static final String SDK_VERSION_NAME = "1.0.1";
    public static final int SDK_VERSION_CODE = 2;
    public static final String PLATFORM = "android";
    public static final String CHANNEL = "m5399";
    public static final String QIHOO_PAY_NOTIFY = "https://sdk-store.example/pay/qihoo/notify_official.api";
    public static final int PLATFROM_QQ = 1;
    public static final int PLATFROM_WX = PLATFROM_QQ + 1;
    public static final int PLATFROM_QH360 = PLATFROM_WX + 1;
    public static final int PLATFROM_AQY = PLATFROM_QH360 + 1;

    public static final String KEY_ACTION = "KEY_ACTION";
    public static final String KEY_BUNDLE = "KEY_BUNDLE";
    public static final String KEY_PARAM = "KEY_PARAM";
    public static final String KEY_PAY_INFO = "KEY_PAY_INFO";

    public static final int ACTION_ACCOUNT = 0;
    public static final int ACTION_APP = ACTION_ACCOUNT + 1;
    public static final int ACTION_PAY = ACTION_APP + 1;
    public static final int ACTION_BBS = ACTION_PAY + 1;
    public static final int ACTION_BIND_ACCOUNT = ACTION_BBS + 1;
    public static final int ACTION_EXIT = ACTION_BIND_ACCOUNT + 1;
    public static final int ACTION_HIDE_MENU = ACTION_EXIT + 1;

    public static final String INTENT_ACTION_CHARGE = "com.m5399.action.charge";

}
