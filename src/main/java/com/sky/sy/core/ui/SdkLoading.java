/*
 * Keeps one loading dialog for the whole SDK; show builds and opens it on the UI thread, and
 * dismiss closes whichever dialog is held.
 */
package com.sky.sy.core.ui;

import android.app.Activity;
import android.app.Dialog;

import com.sky.sy.R;

/**
 * The loading dialog shown while the SDK waits for its server.
 */
public class SdkLoading {
    private static Dialog dialog;

    /**
     * Shown on the UI thread, as the game may call in from its own thread.
     */
    public static void show(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is rebuilt when it belongs to another activity, so it opens over the
                // activity passed in; it is not cancelable, so the back key does not close it.
                if (dialog == null || dialog.getOwnerActivity() != activity) {
                    dialog = new Dialog(activity, R.style.hd_dialog_loading);
                    dialog.setOwnerActivity(activity);
                    dialog.setContentView(R.layout.hd_loading);
                    dialog.setCancelable(false);
                }
                dialog.show();
            }
        });
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
