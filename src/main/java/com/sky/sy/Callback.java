/*
 * Game-facing result hooks: login user info, logout with an account-change flag, payment outcomes
 * and coded errors.
 */
package com.sky.sy;

import java.util.HashMap;

public interface Callback {
    void onLogin(HashMap<String, String> userInfo);
    void onLogout(boolean isChangeAccount);
    void onPaySuccess(String orderId, String productId, String extra);

    void onPayUnkown(String orderId, String productId, String extra);

    void onError(int code, String msg);
}
