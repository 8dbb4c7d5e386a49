/*
 * Runtime error carrying the server's message text; building one also runs side effects chosen by
 * the result code.
 */
package com.sky.sy.core.data.http;

import com.sky.sy.core.data.UserManager;
import com.sky.sy.core.sdk.SdkContext;
import com.sky.sy.core.utils.ZLog;

public class ApiException extends RuntimeException {

    public ApiException(int resultCode, String msg) {
        this(buildErrorMessage(resultCode, msg));
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Logs code and message, and for code 100 posts userTokenError to the UI thread of
     * SdkContext.activity; every code returns msg unchanged.
     */
    private static String buildErrorMessage(int code, String msg) {
        ZLog.d("code:  " + code + "  msg:  " + msg);
        switch (code) {
            case 100:
                SdkContext.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserManager.getInstance().userTokenError();
                    }
                });
                break;
        }
        return msg;
    }
}
