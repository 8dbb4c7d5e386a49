/*
 * Runs the framework's own Application setup first, then hands application creation to
 * SDK.onApplicationCreate.
 */
package com.solvirio.fishingleague.baidu;

import android.app.Application;

import com.sky.sy.SDK;

/**
 * @类名：FishKingApp
 * @描述：Application.用于处理App的生命周期的事件绑定。
 */
public class FishKingApp extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        //这里拦截Application生命周期处理.
        SDK.onApplicationCreate(this);
    }


}
