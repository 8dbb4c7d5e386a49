package com.baidu.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import com.baidu.platformsdk.PayOrderInfo;

/**
 * Stand-in for the Baidu game SDK (stubs/): the game ships the real one. It prints one line per
 * call. Init succeeds; login signs in a stand-in account (another one after a logout); pay answers
 * unpaid (-31) unless a test sets payResultCode; the listeners it is handed are kept where a test
 * can fire them.
 */
public class BDGameSDK {
    public static int loginResultCode = 0;
    public static int payResultCode = -31;
    public static BDGameSDKSetting setting;
    public static PayOrderInfo lastPayOrder;
    public static boolean floatViewShown;
    public static IResponse<Void> changeAccountListener;
    public static IResponse<Void> sessionInvalidListener;

    private static int account = 1;
    private static int logins;
    private static String loginUid;
    private static String loginAccessToken;

    private static void print(String call) {
        System.out.println("BDGameSDK." + call);
    }

    public static void initApplication(Application application) {
        print("initApplication " + application.getClass().getSimpleName());
    }

    /**
     * The real SDK answers init only after its own start-up with the app id and key; this stub
     * only keeps the setting and answers success (0) at once, whatever the setting holds.
     */
    public static void init(Activity activity, BDGameSDKSetting sdkSetting, IResponse<Void> response) {
        print("init " + sdkSetting);
        setting = sdkSetting;
        response.onResponse(0, "init success", null);
    }

    public static void getAnnouncementInfo(Activity activity) {
        print("getAnnouncementInfo");
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        print("setSuspendWindowChangeAccountListener");
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        print("setSessionInvalidListener");
        sessionInvalidListener = listener;
    }

    public static void onResume(Activity activity) {
        print("onResume");
    }

    public static void onPause(Activity activity) {
        print("onPause");
    }

    public static void login(Activity activity, IResponse<Void> response) {
        print("login -> " + loginResultCode + " account " + account);
        if (loginResultCode == 0) {
            logins++;
            loginUid = "bd-uid-" + account;
            loginAccessToken = "bd-token-" + account + "-" + logins;
            response.onResponse(0, "login success", null);
        } else {
            response.onResponse(loginResultCode, "login not done", null);
        }
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static void logout() {
        print("logout " + loginUid);
        loginUid = null;
        loginAccessToken = null;
        account++;
    }

    /**
     * The real SDK opens Baidu's pay screen and answers after the player pays or leaves; this stub
     * shows nothing, ignores notifyUrl and answers at once with payResultCode.
     */
    public static void pay(Activity activity, PayOrderInfo payOrderInfo, String notifyUrl, IResponse<PayOrderInfo> response) {
        print("pay " + payOrderInfo + " -> " + payResultCode);
        lastPayOrder = payOrderInfo;
        response.onResponse(payResultCode, payResultCode == 0 ? "paid" : "not paid", payOrderInfo);
    }

    public static void gameExit(Activity activity, final OnGameExitListener listener) {
        print("gameExit");
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> listener.onGameExit())
                .setNegativeButton("Cancel", null)
                .show();
    }

    public static void showFloatView(Activity activity) {
        print("showFloatView");
        floatViewShown = true;
    }

    public static void closeFloatView(Activity activity) {
        print("closeFloatView");
        floatViewShown = false;
    }

    public static void queryLoginUserAuthenticateState(Activity activity, IResponse<Integer> response) {
        int state = loginUid == null ? 0 : 1;
        print("queryLoginUserAuthenticateState -> " + state);
        response.onResponse(0, "query success", state);
    }
}
