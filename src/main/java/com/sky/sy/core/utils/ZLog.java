/*
 * Sends debug text to the Android log under the SDK's LOG_TAG.
 */
package com.sky.sy.core.utils;

import android.util.Log;

import com.sky.sy.SDK;

public class ZLog {

    public static void d(String msg) {
        Log.d(SDK.LOG_TAG, msg);
    }
}
