/*
 * Keeps the SDK's process-wide state in static fields and runs device activation. init stores the
 * activity, game id and callback, and sureBaseConfig should follow it, since activation reads
 * gameId and reports failures to callback. Activation tries a stored active id, then a cached
 * REG_ACTIVE value, and only then asks the server to register, retrying on failure; with an id
 * already stored it sends a refresh instead. onDestroy clears this state together with the cache
 * and user manager.
 */
package com.sky.sy.core.sdk;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.sky.sy.Callback;
import com.sky.sy.core.data.Cache;
import com.sky.sy.core.data.UserManager;
import com.sky.sy.core.data.http.HttpHelper;
import com.sky.sy.core.data.http.response.Response;
import com.sky.sy.core.data.model.RegActive;
import com.sky.sy.core.data.model.User;
import com.sky.sy.core.utils.RxTransformers;
import com.sky.sy.core.utils.ZLog;

import java.util.HashMap;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * sdk上下文，主要存储当前应用数据
 */
public class SdkContext {
    public static String gameId;
    public static Callback callback;
    public static Activity activity;
    public static Payback payback;

    /**
     * Set true when sureBaseConfig finds a stored active id or a registration succeeds; nothing in
     * this class resets it, not even onDestroy.
     */
    public static boolean initActiveOk;
    public static boolean hasGoWX;
    public static boolean hasGoAliWeb;

    public static void init(Activity activity, String gameId, Callback callback) {
        SdkContext.activity = activity;
        SdkContext.callback = callback;
        // The first game id wins: later init calls keep it until onDestroy sets gameId back to
        // null, while activity and callback are replaced on every call.
        if(SdkContext.gameId == null) {
            SdkContext.gameId = gameId;
        }
    }

    public static void setPayBack(Payback payback) {
        SdkContext.payback = payback;
    }

    public static void sureBaseConfig() {
        String activeId = UserManager.getInstance().getActiveId();
        // A stored id that is null or empty falls through to the cache and then to registration.
        if(!TextUtils.isEmpty(activeId)) {
            initActiveOk = true;

            refreshActive();
        } else {
            // A cached REG_ACTIVE value is copied into UserManager with no server call; a
            // registration request goes out only when the cache holds none.
            if(Cache.getInstance().get(Cache.Key.REG_ACTIVE) == null) {
                registerActive(gameId);
            } else {
                activeId = Cache.getInstance().get(Cache.Key.REG_ACTIVE);
                UserManager.getInstance().saveActiveId(activeId);
            }
        }
    }

    /**
     * Counts failed registrations since the last give-up, so each start gets five tries.
     */
    private static int retryCount = 0;
    private static void registerActive(final String gameId) {
        // Sends the SDK version code and name, the device brand and model, the game id, a fixed 1,
        // the OS API level and the serial number.
        HttpHelper.apiService.syRegActive(String.valueOf(SdkKey.SDK_VERSION_CODE), SdkKey.SDK_VERSION_NAME, android.os.Build.BRAND,
                        android.os.Build.MODEL, gameId, 1, String.valueOf(android.os.Build.VERSION.SDK_INT),
                        android.os.Build.SERIAL)
                .map(new Func1<Response<String>, String>() {
                    @Override
                    public String call(Response<String> response) {
                        // Anything thrown while parsing goes to the error action below and counts
                        // as a failed attempt.
                        return HttpHelper.parseResponse(response);
                    }
                })
                .compose(RxTransformers.<String>applySchedulers())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String activeId) {
                        initActiveOk = true;
                        UserManager.getInstance().saveActiveId(activeId);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // retries the registration, giving up after the fifth failure
                    public void handleError(Throwable throwable) {
                        retryCount++;
                        // The error is reported once, on the fifth failure, and the count starts
                        // again. Every earlier failure retries at once, with no delay.
                        if(retryCount == 5) {
                            retryCount = 0;
                            if(callback != null) {
                                callback.onError(Sdk.ERROR_SERVER, "SDK无法激活，建议检查网络后再重启");
                            }
                        } else {
                            // Each retry is a new request with its own subscription, so only the
                            // shared static retryCount links the attempts.
                            registerActive(gameId);
                        }
                    }
                });
    }

    private static void refreshActive() {
        HttpHelper.apiService.syRefActive(UserManager.getInstance().getActiveId(),
                        String.valueOf(SdkKey.SDK_VERSION_CODE), SdkKey.SDK_VERSION_NAME, android.os.Build.BRAND,
                        android.os.Build.MODEL, gameId, 1, String.valueOf(android.os.Build.VERSION.SDK_INT),
                        android.os.Build.SERIAL)
                .map(new Func1<Response, RegActive>() {
                    @Override
                    public RegActive call(Response response) {
                        return (RegActive) HttpHelper.parseResponse(response);
                    }
                })
                .compose(RxTransformers.<RegActive>applySchedulers())
                .subscribe(new Action1<RegActive>() {
                    // A successful refresh is ignored; only a failure has any effect.
                    @Override
                    public void call(RegActive regActive) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        ZLog.d(throwable.toString());
                        // Uses the same code and message as a failed registration, but with no
                        // retry. After onDestroy there is no callback to tell.
                        if(callback != null) {
                            callback.onError(Sdk.ERROR_SERVER, "SDK无法激活，建议检查网络后再重启");
                        }
                    }
                });
    }

    /**
     * Clears the fields set by init and setPayBack so that a later init starts fresh; retryCount,
     * initActiveOk and the two hasGo flags keep their values.
     */
    public static void onDestroy() {
        gameId = null;
        callback = null;
        activity = null;
        payback = null;
        Cache.getInstance().onDestory();
        UserManager.getInstance().onDestory();
    }

    /**
     * Returns null when no user is set; otherwise a new map with keys userId, token and type,
     * where token holds the access token and null fields go in as null values.
     */
    public static HashMap<String, String> getUserInfo() {
        User currentUser = UserManager.getInstance().user;
        HashMap<String, String> ret = null;
        if(currentUser != null){
            ret = new HashMap<>();
            ret.put("userId", currentUser.userId);
            ret.put("token", currentUser.accessToken);
            ret.put("type", currentUser.type);
        }

        return ret;
    }

    /**
     * Payback is a single slot: setPayBack replaces any earlier listener and onDestroy sets it to
     * null.
     */
    public interface Payback {
        void onPayback();
        void onPaySuccess();
        void onPayError();
    }
}
