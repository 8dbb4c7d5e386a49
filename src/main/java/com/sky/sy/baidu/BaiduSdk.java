/*
 * Channel implementation backed by BDGameSDK, kept as a lazy singleton whose static getInstance
 * matches what SDK.loadSdk calls reflectively. onApplicationCreate reads the app id and key from
 * manifest meta-data. init hands them to BDGameSDK and sets initialized when the SDK reports
 * success; login and pay refuse to run until then. Login results flow to LoginResponse, and
 * payment results are mapped onto the shared SdkContext.callback on the UI thread.
 */
package com.sky.sy.baidu;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.sky.sy.core.ISkySdk;
import com.sky.sy.core.data.Cache;
import com.sky.sy.core.data.UserManager;
import com.sky.sy.core.data.model.PayChannel;
import com.sky.sy.core.sdk.Sdk;
import com.sky.sy.core.sdk.SdkContext;
import com.sky.sy.core.utils.ActivityUtils;

public class BaiduSdk implements ISkySdk {
    public static BaiduSdk baiduSdk;
    /**
     * Set only by a successful BDGameSDK init callback; login and pay check it and show a toast
     * instead of proceeding.
     */
    private boolean initialized;
    private String appKey;
    private int appId;

    /**
     * Not synchronized; the first caller creates the shared instance.
     */
    public static BaiduSdk getInstance() {
        if (baiduSdk == null) {
            baiduSdk = new BaiduSdk();
        }
        return baiduSdk;
    }

    @Override
    public void onApplicationCreate(Application application) {
        if (baiduSdk == null) {
            getInstance();
        }
        BDGameSDK.initApplication(application);
        String baiduId = getMetaData(application, "BAIDU_ID");
        // The first two characters of each meta-data value are dropped before use, e.g. a value
        // ab123 becomes appId 123. A missing value makes getMetaData return null, and substring
        // then throws NullPointerException.
        appId = Integer.valueOf(baiduId.substring(2, baiduId.length()));
        appKey = getMetaData(application, "BAIDU_KEY");
        appKey = appKey.substring(2, appKey.length());
    }

    /**
     * Returns null when application is null, when the key is absent, or when the lookup throws,
     * since every exception is caught and printed.
     */
    public String getMetaData(Application application, String key) {
        String string = null;
        if (application != null) {
            try {
                ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
                string = applicationInfo.metaData.getString(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return string;
    }

    @Override
    public void init() {
        BDGameSDKSetting sdkSetting = new BDGameSDKSetting();
        sdkSetting.setAppID(appId);
        // Orientation follows the current activity, so init must run after SdkContext holds the
        // game activity.
        sdkSetting.setOrientation(ActivityUtils.getLandscape(SdkContext.activity) ? BDGameSDKSetting.Orientation.LANDSCAPE : BDGameSDKSetting.Orientation.PORTRAIT);
        sdkSetting.setAppKey(appKey);
        BDGameSDK.init(SdkContext.activity, sdkSetting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                handleInitResult(resultCode, resultDesc, extraData);
            }

            public void handleInitResult(int resultCode, String resultDesc, Void extraData) {
                // Only result 0 is handled; any other code leaves initialized false, so later
                // login and pay calls keep returning early.
                switch (resultCode) {
                    case 0: // 初始化成功
                        initialized = true;
                        BDGameSDK.getAnnouncementInfo(SdkContext.activity);
                        break;
                }
            }
        });
        // Account switches from the floating window reuse LoginResponse, so they go through the
        // same token exchange as a normal login.
        BDGameSDK.setSuspendWindowChangeAccountListener(SdkContext.activity, new LoginResponse());
    }

    @Override
    public void onResume() {
        BDGameSDK.onResume(SdkContext.activity);
    }

    @Override
    public void onPause() {
        BDGameSDK.onPause(SdkContext.activity);
    }

    /**
     * Lifecycle hooks with no work for this channel.
     */
    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void login() {
        if (!initialized) {
            Toast.makeText(SdkContext.activity, "SDK初始化中...", Toast.LENGTH_SHORT).show();
            return;
        }
        BDGameSDK.login(SdkContext.activity, new LoginResponse());
    }

    /**
     * loginQQ and loginWX do nothing here; only login is supported.
     */
    @Override
    public void loginQQ() {

    }

    @Override
    public void loginWX() {

    }

    @Override
    public void createUserPayInfo(String serverId, String serverName, String roleId, String roleName, String roleLevel, String vipLevel, String balance) {
    }


    @Override
    public void pay(final String orderId, String postUrl, final String productId, String serverId, String amount, byte[] data, final String extra) {
        if (!initialized) {
            Toast.makeText(SdkContext.activity, "SDK初始化中...", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reads the config cached by SDK.pay, so this must follow it. gold uses the same integer
        // division, e.g. amount 600 and goldRate 10 give 60, which is sent as 6000 cents.
        PayChannel payChannel = Cache.getInstance().get(Cache.Key.PAY_CHANNEL);
        int goldRate = payChannel.game.goldRate;
        int gold = Integer.valueOf(amount) / goldRate; //游戏币比率
        PayOrderInfo payOrderInfo = new PayOrderInfo();

        payOrderInfo.setCooperatorOrderSerial(orderId);//设置cp的订单号
        payOrderInfo.setProductName(payChannel.game.goldName);//设置商品名
        payOrderInfo.setTotalPriceCent(gold * 100);//设置商品价格（分）
        payOrderInfo.setRatio(payChannel.game.goldRate);
        payOrderInfo.setExtInfo(extra);//设置扩展信息
        payOrderInfo.setCpUid(UserManager.getInstance().user.openId);//设置Cp用户的ID
        BDGameSDK.pay(SdkContext.activity, payOrderInfo, null, new IResponse<PayOrderInfo>() {

            @Override
            public void onResponse(int resultCode, final String resultDesc, PayOrderInfo extraData) {
                // -31 reports failure, -30 cancellation and 0 success; other codes produce no
                // callback. Each callback is posted with runOnUiThread so the game receives it on
                // the UI thread.
                switch (resultCode) {
                    case -31:
                        SdkContext.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SdkContext.callback.onError(Sdk.ERROR_PAYMENT_FAILURE, orderId + "  resultDesc =" + resultDesc);
                            }
                        });
                        break;
                    case -30:
                        SdkContext.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SdkContext.callback.onError(Sdk.ERROR_PAYMENT_CANCELED, orderId + "  resultDesc =" + resultDesc);
                            }
                        });
                        break;
                    case 0:
                        SdkContext.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SdkContext.callback.onPaySuccess(orderId, productId, extra);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void exit() {
        // On confirmation the game is told of a logout without an account change, and the process
        // then ends via System.exit(0), so nothing after it runs.
        BDGameSDK.gameExit(SdkContext.activity, new OnGameExitListener() {
            @Override
            public void onGameExit() {
                SdkContext.callback.onLogout(false);
                System.exit(0);
            }
        });
    }

    @Override
    public void changeAccount() {
        BDGameSDK.logout();
        UserManager.getInstance().logout();
    }

    @Override
    public void floatingVisible(boolean visible) {
        if (visible) {
            BDGameSDK.showFloatView(SdkContext.activity);
        } else {
            BDGameSDK.closeFloatView(SdkContext.activity);
        }
    }
}
