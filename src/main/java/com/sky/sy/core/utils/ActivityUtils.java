/*
 * Compares the current configuration's orientation with landscape; portrait or undefined gives
 * false.
 */
package com.sky.sy.core.utils;

import android.app.Activity;
import android.content.res.Configuration;

public class ActivityUtils {

    /**
     * 当前是否横屏
     */
    public static boolean getLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
