/*
 * Suppresses repeated clicks using one static timestamp of the last accepted click, shared by
 * every caller, and adds a short toast helper.
 */
package com.sky.sy.core.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 防点击抖动
 */
public class ClickThrottle {

    private static long lastClickTime;

    /**
     * 是否过快点击
     */
    public static boolean isRapidClick()
    {
        long currentTime = System.currentTimeMillis();
        long gapTime = currentTime - lastClickTime;
        // A gap of zero or less, or of 500 ms or more, counts as a fresh click. Example: last
        // accepted click at 1000 and now 1300 gives 300, which is rejected.
        if (0 < gapTime && gapTime < 500) {
            return true;
        }
        // A rejected click leaves the timestamp unchanged, so the 500 ms window is always measured
        // from the last accepted click.
        lastClickTime = currentTime;
        return false;
    }


	public static void showToast(Context ctx, String msgs) {
		Toast.makeText(ctx, msgs, Toast.LENGTH_SHORT).show();
	}
    
}
