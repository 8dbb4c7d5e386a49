/*
 * Public constants and the callback contract for host games. Error codes fall in groups: 1xx for
 * login, network, server, config and cancel, 2xx for payment, and 999 for anything unknown.
 * Floating positions put the row in the tens digit (0 top, 10 middle, 20 bottom) and the side in
 * the units digit (0 left, 1 right), so 21 is right bottom. Callback reports login, logout,
 * payment and errors.
 */
package com.sky.sy.core.sdk;

import java.util.HashMap;

/**
 * SDK对外接口
 */
public class Sdk {
    public static final int ERROR_UNKNOWN = 999;

    // login
    public static final int ERROR_NOLOGIN = 101;
    // network
    public static final int ERROR_NONETWORK = 102;
    public static final int ERROR_HTTP = 103;
    // server and config
    public static final int ERROR_SERVER = 104;
    public static final int ERROR_CONFIG = 105;
    // cancel
    public static final int ERROR_LOGIN_CANCELLED = 106;
    // pay
    public static final int ERROR_PAYMENT_CANCELED = 201;
    public static final int ERROR_PAYMENT_FAILURE = 202;

    public static final int FLOATING_LEFT_TOP = 0;
    public static final int FLOATING_RIGHT_TOP = 1;
    public static final int FLOATING_LEFT_MIDDLE = 10;
    public static final int FLOATING_RIGHT_MIDDLE = 11;
    public static final int FLOATING_LEFT_BOTTOM = 20;
    public static final int FLOATING_RIGHT_BOTTOM = 21;

    public interface Callback {
        void onLogin(HashMap<String, String> userInfo);
        void onLogout(boolean closeFloating);
        void onPay(String orderId, String statusRetUrl);
        void onError(int code, String info);
    }
}
