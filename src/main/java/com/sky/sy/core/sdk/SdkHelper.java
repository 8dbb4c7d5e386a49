/*
 * Registers one set of activity lifecycle callbacks on the application of SdkContext.activity. The
 * callbacks forward resume, pause, stop and destroy of every activity in that app to SdkStatic.
 * SdkContext.activity must be set before init.
 */
package com.sky.sy.core.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Joins SdkStatic's hooks to the activity lifecycle of the app, once per application.
 */
public class SdkHelper {
    private static Application registered;

    public static void init() {
        Application application = SdkContext.activity.getApplication();
        // Calling init again for the same Application adds nothing, since a second registration
        // would forward each event twice; a different Application is registered anew.
        if (registered == application) {
            return;
        }
        registered = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume passes the activity on; the other forwarded events pass nothing.
                SdkStatic.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                SdkStatic.onPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                SdkStatic.onStop();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                SdkStatic.onDestroy();
            }
        });
    }
}
