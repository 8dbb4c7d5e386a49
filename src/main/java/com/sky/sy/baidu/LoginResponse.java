/*
 * Handles BDGameSDK login results for both an explicit login and a floating-window account switch.
 * Success exchanges the login uid and access token for a local session through UserManager and
 * starts watching for session expiry; cancel and failure are reported to the game's callback.
 */
package com.sky.sy.baidu;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.sky.sy.core.data.UserManager;
import com.sky.sy.core.sdk.Sdk;
import com.sky.sy.core.sdk.SdkContext;
import com.sky.sy.core.ui.SdkLoading;

public class LoginResponse implements IResponse<Void> {
    @Override
    public void onResponse(int resultCode, String resultDesc, Void extraData) {
        handleLoginResult(resultCode, resultDesc, extraData);
    }

    public void handleLoginResult(int resultCode, String resultDesc, Void extraData) {
        // Only the success branch hops to the UI thread; the cancel and failure callbacks run on
        // whatever thread delivered the result.
        switch (resultCode) {
            case 0: // 登录成功
                SdkContext.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SdkLoading.show(SdkContext.activity);
                        // Loading stays visible until the token exchange ends; both complete and
                        // error dismiss it, and only error notifies the game.
                        UserManager.getInstance().authToken("baidu",
                                "",
                                BDGameSDK.getLoginUid(),
                                BDGameSDK.getLoginAccessToken(), "", new UserManager.UserCallback() {
                            @Override
                            public void complete() {
                                SdkLoading.dismiss();
                            }

                            @Override
                            public void error() {
                                SdkLoading.dismiss();
                                SdkContext.callback.onError(Sdk.ERROR_NOLOGIN, "登录失败，请重新登录");
                            }
                        });
                        // Registered after every successful login; result 0 from this listener is
                        // treated as an expired session and produces an error followed by
                        // onLogout(true).
                        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

                            @Override
                            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                                handleSessionResult(resultCode, resultDesc, extraData);
                            }

                            public void handleSessionResult(int resultCode, String resultDesc, Void extraData) {
                                if (resultCode == 0) {
                                    SdkContext.callback.onError(Sdk.ERROR_NOLOGIN, "登录失效，请重新登录");
                                    SdkContext.callback.onLogout(true);
                                }
                            }
                        });
                    }
                });
                break;
            case -20: // 登录取消
                // Cancel reports an error but, unlike the default branch, does not send onLogout.
                SdkContext.callback.onError(Sdk.ERROR_NOLOGIN, "登录取消，请重新登录");
                break;
            default:
                SdkContext.callback.onLogout(true);
                SdkContext.callback.onError(Sdk.ERROR_NOLOGIN, "登录失败，请重新登录");
                break;
        }
    }
}
