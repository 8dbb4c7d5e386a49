package com.sky.sy.sdk;

/**
 * The channel build's settings. SDK.loadSdk reads CLAZZ by reflection to load the channel.
 */
public final class BuildConfig {
    public static final String CLAZZ = "com.sky.sy.baidu.BaiduSdk";
}
