package com.sky.sy.core.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于保存判断程序是否注销的静态变量
 */
public class SdkStatic {
    private static boolean loggedOut = false;
    private static Timer logoutTimer;

    /**
     * Any resume clears the flag, even one set by the timer or by onDestroy, and cancels a
     * pending timer.
     */
    public static void onResume(Activity activity) {
        loggedOut = false;
        cancelLogoutTimer();
    }

    public static void onPause() {

    }

    /**
     * Only acts when the app has left the foreground. It sets loggedOut 30000 ms (30 seconds)
     * later. One Timer thread runs the scheduled tasks until a resume or onDestroy cancels it.
     */
    public static void onStop() {
        if(!isAppOnForeground(SdkContext.activity)) {
            if (logoutTimer == null) {
                logoutTimer = new Timer();
            }

            logoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if(!loggedOut) {
                        loggedOut = true;
                    }
                }
            }, 30000L);
        }
    }

    public static void onDestroy() {
        loggedOut = true;
        cancelLogoutTimer();
    }

    private static void cancelLogoutTimer() {
        if (logoutTimer != null) {
            logoutTimer.cancel();
            logoutTimer = null;
        }
    }

    public static boolean isLogout() {
        return loggedOut;
    }

    /**
     * 当前应用是否处于前台
     */
    public static boolean isAppOnForeground(Activity activity) {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = activity.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as background.
        if (appProcesses == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }
}
