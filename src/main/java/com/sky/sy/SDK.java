/*
 * Static front door that games call; it forwards lifecycle, login, exit and payment calls to one
 * ISkySdk channel implementation located by reflection. onApplicationCreate must run first so
 * iSkySdk is set, then init wires SdkContext, preferences, HTTP and the channel before login or
 * pay will act. pay fetches the pay channel config from the server, caches it, and either places a
 * server order through prePay and hands it to iSkySdk.pay, or opens the shared PayDialog. Results
 * reach the game through the Callback stored in SdkContext.
 */
package com.sky.sy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.sky.sy.core.ISkySdk;
import com.sky.sy.core.data.Cache;
import com.sky.sy.core.data.http.HttpHelper;
import com.sky.sy.core.data.http.response.Response;
import com.sky.sy.core.data.model.PayChannel;
import com.sky.sy.core.data.model.PayInfo;
import com.sky.sy.core.data.model.ReSftPayInfo;
import com.sky.sy.core.sdk.Sdk;
import com.sky.sy.core.sdk.SdkContext;
import com.sky.sy.core.sdk.SdkHelper;
import com.sky.sy.core.sdk.SdkPrefs;
import com.sky.sy.core.ui.PayDialog;
import com.sky.sy.core.ui.SdkLoading;
import com.sky.sy.core.utils.ActivityHelper;
import com.sky.sy.core.utils.RxTransformers;
import com.sky.sy.core.utils.ZLog;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class SDK {
    public static final String LOG_TAG = "HDSky_SDK";
    /**
     * Channel implementation that every call delegates to; it stays null until loadSdk succeeds,
     * so any forwarding method called earlier throws NullPointerException.
     */
    public static ISkySdk iSkySdk;

    /**
     * Uses the given instance when it is non-null; otherwise it resolves one reflectively.
     */
    private static void loadSdk(ISkySdk skySdk) {
        if (skySdk == null) {
            try {
                // the implementation class name is read from the channel's BuildConfig.CLAZZ
                Class<?> buildConfigClass = Class.forName("com.sky.sy.sdk.BuildConfig");
                Class<?> iSkySdkClass = Class.forName((String) buildConfigClass.getDeclaredField("CLAZZ").get(buildConfigClass));
                // Method.invoke ignores its receiver argument for a static method, so passing the
                // Class object works here; a result that is not an ISkySdk throws
                // ClassCastException, which none of the catches below handle.
                iSkySdk = (ISkySdk) iSkySdkClass.getDeclaredMethod("getInstance").invoke(iSkySdkClass);
            } catch (ClassNotFoundException e) {
                // Each reflection failure is only printed; iSkySdk keeps its previous value, which
                // is null on the first load.
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            iSkySdk = skySdk;
        }
    }

    @Deprecated
    public static void onApplicationCreate(Application application, ISkySdk skySdk) {
        loadSdk(skySdk);
        iSkySdk.onApplicationCreate(application);
    }

    /**
     * loadSdk(null) always takes the reflective path here; the deprecated overload lets the caller
     * supply the instance instead.
     */
    public static void onApplicationCreate(Application application) {
        loadSdk(null);
        iSkySdk.onApplicationCreate(application);
    }

    /**
     * Single PayDialog reused across pay calls; it is created lazily in showPayDialog and also
     * notified from onActivityResult.
     */
    public static PayDialog dialog;

    /**
     * Order matters: SdkContext.init stores the activity, game id and callback that later steps
     * read (the channel init uses SdkContext.activity), and ActivityHelper gets a ReportCallback
     * that sends reports through HttpHelper.apiService, which is initialized a few lines earlier.
     */
    public static void init(final Activity activity, final String gameId, final Callback callback) {
        SdkContext.init(activity, gameId, callback);
        SdkPrefs.init();
        HttpHelper.init(activity);
        SdkContext.sureBaseConfig();
        iSkySdk.init();
        SdkHelper.init();
        ActivityHelper.init(activity, new ReportCallback());
    }

    /**
     * True only once SdkContext.initActiveOk is set; login, loginQQ, loginWX and pay silently do
     * nothing until then.
     */
    public static boolean isInited() {
        if (SdkContext.initActiveOk) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * After forwarding, this runs SdkContext.payback on every resume while one is set; it is not
     * cleared here, so it can fire more than once.
     */
    public static void onResume(Activity activity) {
        iSkySdk.onResume();
        if (SdkContext.payback != null) {
            SdkContext.payback.onPayback();
        }
    }

    public static void onPause(Activity activity) {
        iSkySdk.onPause();
    }

    public static void onStop(Activity activity) {
        iSkySdk.onStop();
    }

    /**
     * Drops the dialog reference so the next showPayDialog builds a new PayDialog for the current
     * SdkContext.activity instead of reusing one tied to a destroyed activity.
     */
    public static void onDestroy(Activity activity) {
        if (dialog != null) {
            dialog = null;
        }
        iSkySdk.onDestroy();
    }

    public static void onRestart(Activity activity) {
        iSkySdk.onRestart();
    }

    public static void handleIntent(Intent intent) {
        iSkySdk.handleIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        iSkySdk.onActivityResult(requestCode, resultCode, data);
        // Only results whose extras lack a non-empty pay_result are treated as payment results. A
        // resultCode equal to success in any case (e.g. SUCCESS) goes to onPaySuccess; anything
        // else, including a missing value, goes to onPayError.
        if (data != null && data.getExtras() != null && TextUtils.isEmpty(data.getExtras().getString("pay_result"))) {
            String payResultCode = data.getExtras().getString("resultCode");
            if (!TextUtils.isEmpty(payResultCode) && payResultCode.equalsIgnoreCase("success")) { //支付成功
                if (dialog != null) {
                    dialog.onPaySuccess();
                }
            } else {
                if (dialog != null) {
                    dialog.onPayError();
                }
            }
        }
    }

    public static void floatingVisible(boolean visible) {
        iSkySdk.floatingVisible(visible);
    }

    public static void login() {
        if (isInited()) {
            iSkySdk.login();
        }
    }

    public static void loginQQ() {
        if (isInited()) {
            iSkySdk.loginQQ();

        }
    }

    public static void loginWX() {
        if (isInited()) {
            iSkySdk.loginWX();
        }
    }

    /**
     * Unlike login and pay, exit and changeAccount are not gated on isInited.
     */
    public static void exit() {
        iSkySdk.exit();
    }

    public static void changeAccount() {
        iSkySdk.changeAccount();
    }

    /**
     * Shows loading, fetches the pay channel config, then branches on it; the loading view is
     * dismissed on both success and error. amount must parse as an int.
     */
    public static void pay(final String productId, final String serverId, final String amount, final byte[] data, final String extra) {
        if (isInited()) {
            SdkLoading.show(SdkContext.activity);
            HttpHelper.apiService.syPayChannel().map(new Func1<Response<PayChannel>, PayChannel>() {
                @Override
                public PayChannel call(Response<PayChannel> response) {
                    return HttpHelper.parseResponse(response);
                }
            }).compose(RxTransformers.applySchedulers())
                    .subscribe(new Action1<PayChannel>() {
                        @Override
                        public void call(PayChannel payChannel) {
                            SdkLoading.dismiss();
                            // Cached so that prePay and the channel's pay, which read PAY_CHANNEL
                            // back from Cache, see this same config.
                            Cache.getInstance().store(Cache.Key.PAY_CHANNEL, payChannel);
                            int goldRate = payChannel.game.goldRate;
                            // Integer division: amount 600 with goldRate 10 gives gold 60, and
                            // amount 605 also gives 60. A goldRate of 0 throws
                            // ArithmeticException, and a non-numeric amount throws
                            // NumberFormatException.
                            int gold = Integer.valueOf(amount) / goldRate; //游戏币比率
                            ZLog.d("payChannel size " + (payChannel.channel == null ? 0 : payChannel.channel.size()));
                            //只有一种支付方式且为store时，直接下单支付
                            if (payChannel.channel != null && payChannel.channel.size() == 1 && TextUtils.equals(payChannel.channel.get(0).icon, "store")) {
                                prePay(serverId, amount, data, productId, extra);
                            } else {
                                showPayDialog(gold, productId, extra, payChannel.game.goldName, serverId);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ZLog.d("" + throwable);
                            SdkLoading.dismiss();
                            // Any fetch or parse failure is reported as ERROR_PAYMENT_FAILURE with
                            // an empty message.
                            SdkContext.callback.onError(Sdk.ERROR_PAYMENT_FAILURE, "");
                        }
                    });
        }

    }

    /**
     * Requires PAY_CHANNEL to be cached already by pay. It recomputes gold the same way and asks
     * the server for an order, whose id and post URL are passed with the original arguments to
     * iSkySdk.pay.
     */
    private static void prePay(final String serverId, final String amount, final byte[] data, final String productId, final String extra) {
        PayChannel payChannel = Cache.getInstance().get(Cache.Key.PAY_CHANNEL);
        int goldRate = payChannel.game.goldRate;
        int gold = Integer.valueOf(amount) / goldRate; //游戏币比率
        HttpHelper.apiService.syPrePay(serverId, productId, gold, extra, payChannel.game.goldName)
                .map(new Func1<Response<ReSftPayInfo>, ReSftPayInfo>() {
                    @Override
                    public ReSftPayInfo call(Response<ReSftPayInfo> response) {
                        return HttpHelper.parseResponse(response);
                    }
                }).compose(RxTransformers.applySchedulers())
                .subscribe(new Subscriber<ReSftPayInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ZLog.d("" + throwable);
                        SdkContext.callback.onError(Sdk.ERROR_PAYMENT_FAILURE, "");
                    }

                    @Override
                    public void onNext(ReSftPayInfo reSftPayInfo) {
                        ZLog.d("" + reSftPayInfo);
                        iSkySdk.pay(reSftPayInfo.order, reSftPayInfo.post, productId, serverId, amount, data, extra);
                    }
                });
    }

    /**
     * Wraps the order details in a PayInfo and shows them in the shared dialog, creating the
     * dialog on first use.
     */
    protected static void showPayDialog(int gold, final String productId, final String extra, final String goldName, final String serverId) {
        PayInfo payInfo = new PayInfo(gold, productId, extra, goldName, serverId);
        if (dialog == null) {
            dialog = new PayDialog(SdkContext.activity);
        }
        dialog.show(payInfo);
    }

    public static void createUserPayInfo(String serverId, String serverName, String roleId, String roleName, String roleLevel, String vipLevel, String balance) {
        iSkySdk.createUserPayInfo(serverId, serverName, roleId, roleName, roleLevel, vipLevel, balance);
    }

    public static HashMap<String, String> getSkyUser() {
        return SdkContext.getUserInfo();
    }


    /**
     * Sends each ActivityHelper report to the server and tells the reporter the outcome:
     * complete(true) on successful completion and complete(false) on error, so there is one call
     * per report.
     */
    static class ReportCallback implements ActivityHelper.ReportHandler {
        @Override
        public void report(String report, final ActivityHelper.Report reporter) {
            HttpHelper.apiService.syReport(report).map(new Func1<Response<Void>, Void>() {
                @Override
                public Void call(Response<Void> voidResponse) {
                    return HttpHelper.parseResponse(voidResponse);
                }
            }).compose(RxTransformers.applySchedulers()).subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {
                    reporter.complete(true);
                }

                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                    reporter.complete(false);
                }

                @Override
                public void onNext(Void aVoid) {
                }
            });
        }
    }
}
