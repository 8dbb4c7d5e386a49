/*
 * Checks the SDK's exchanges with its server: activation on the first start and refresh on later
 * ones, and giving up after five failed tries. It also covers the Baidu login traded for the
 * server's user and a wrongly signed exchange. Baidu's cancel, failure, session and account events
 * are tested as well. Request counts per path come from the server.
 */
package com.solvirio.fishingleague;

import com.baidu.gamesdk.BDGameSDK;
import com.sky.sy.SDK;
import com.sky.sy.core.sdk.SdkContext;
import com.sky.sy.core.sdk.SdkPrefs;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ServerLinkTest extends UnityGame {

    private void restart() {
        // Clearing SdkContext and initActiveOk makes the next sdk_onCreate activate again as a
        // fresh start of the app.
        SdkContext.onDestroy();
        SdkContext.initActiveOk = false;
        KQSDKActivity.sdk_onCreate(activity);
    }

    @Test
    public void activationRegistersOnceThenRefreshes() {
        activate();
        String activeId = SdkPrefs.getActiveId();
        // The first start registers a new id, which is saved with the dev- prefix.
        assertTrue(activeId.startsWith("dev-"));

        restart();
        assertTrue(SDK.isInited());
        await(() -> requests("/auth/ref_active.api").size() == 1);
        assertTrue(requests("/auth/ref_active.api").get(0).contains("id=" + activeId));
        settle();
        // A later start refreshes the saved id and registers nothing new.
        assertEquals(1, requests("/auth/reg_active.api").size());
        assertTrue(messages("LogError").isEmpty());

        // an id that the server does not know is refused
        SdkPrefs.saveActiveId("dev-unknown");
        restart();
        assertEquals("SDK无法激活，建议检查网络后再重启", awaitMessage("LogError"));
    }

    @Test
    public void activationGivesUpAfterTheFifthTry() {
        server.setDown(true);
        KQSDKActivity.sdk_onCreate(activity);
        await(() -> !messages("LogError").isEmpty());
        // With the server down, activation tries five times, then tells the game once with
        // LogError and saves no id.
        assertEquals(5, requests("/auth/reg_active.api").size());
        settle();
        assertEquals(1, messages("LogError").size());
        assertEquals(5, requests("/auth/reg_active.api").size());
        assertFalse(SDK.isInited());
        assertEquals("", SdkPrefs.getActiveId());

        // a later start tries five times again
        KQSDKActivity.sdk_onCreate(activity);
        await(() -> messages("LogError").size() == 2);
        settle();
        // The second start tries five more times, 10 in all.
        assertEquals(10, requests("/auth/reg_active.api").size());

        // a start destroyed before its activation fails has no one to tell, and does not crash
        KQSDKActivity.sdk_onCreate(activity);
        SdkContext.onDestroy();
        // This start is destroyed before its tries run out and sends no LogError. The count stays
        // at 2, and no crash report goes out once the server is back, which shows it did not
        // crash.
        settle();
        server.setDown(false);
        activate();
        settle();
        assertEquals(2, messages("LogError").size());
        assertTrue(requests("/log/app_exception.api").isEmpty());
    }

    @Test
    public void loginExchangesBaiduTokenForTheServerUser() throws Exception {
        assertNull(SDK.getSkyUser());
        JSONObject user = new JSONObject(login());
        assertEquals("baidu", user.getString("type"));
        assertEquals("1", user.getString("isAdult"));
        // The token the game gets is the server's own, not Baidu's access token.
        assertNotEquals(BDGameSDK.getLoginAccessToken(), user.getString("token"));
        HashMap<String, String> skyUser = SDK.getSkyUser();
        assertEquals(user.getString("userId"), skyUser.get("userId"));
        assertEquals(user.getString("token"), skyUser.get("token"));
        // The exchange request names the Baidu user id as openid.
        assertTrue(requests("/user/token.api").get(0).contains("\"openid\":\"" + BDGameSDK.getLoginUid() + "\""));
    }

    @Test
    public void wronglySignedExchangeGivesNoLogin() {
        // With the server signing under another secret, the exchange ends in a login failure, with
        // no login callback and no user.
        server.signSecret = "another secret";
        activate();
        KQSDKActivity.sdk_btn_login("{\"autoLogin\":true}");
        await(() -> requests("/user/token.api").size() == 1);
        settle();
        assertEquals("登录失败，请重新登录", awaitMessage("LogError"));
        assertTrue(messages("OnLoginSDKCallBack").isEmpty());
        assertNull(SDK.getSkyUser());
    }

    @Test
    public void baiduCancelOrFailureGivesLogError() {
        activate();
        BDGameSDK.loginResultCode = -20;
        KQSDKActivity.sdk_btn_login("{\"autoLogin\":true}");
        // The first result code gives only a cancel message. The second gives a failure message
        // plus a logout with isSwitchAccount true. Neither asks the server for a token.
        assertEquals("登录取消，请重新登录", awaitMessage("LogError"));
        assertTrue(messages("OnLogoutSDKCallBack").isEmpty());

        BDGameSDK.loginResultCode = -21;
        KQSDKActivity.sdk_btn_login("{\"autoLogin\":true}");
        assertEquals("登录失败，请重新登录", awaitMessage("LogError"));
        assertEquals("{\"isSwitchAccount\":true}", awaitMessage("OnLogoutSDKCallBack"));
        settle();
        assertTrue(requests("/user/token.api").isEmpty());
    }

    @Test
    public void loginBeforeActivationDoesNothing() {
        KQSDKActivity.sdk_onCreate(activity);
        KQSDKActivity.sdk_btn_login("{\"autoLogin\":true}");
        await(SDK::isInited);
        settle();
        // A login called before activation is done is not carried out later.
        assertTrue(requests("/user/token.api").isEmpty());
        assertTrue(messages("OnLoginSDKCallBack").isEmpty());
    }

    @Test
    public void baiduSessionAndAccountListenersLogOutAndBackIn() {
        login();
        UnityPlayer.messages.clear();
        // An invalid session logs the user out as an account switch.
        BDGameSDK.sessionInvalidListener.onResponse(0, "session invalid", null);
        assertEquals("登录失效，请重新登录", awaitMessage("LogError"));
        assertEquals("{\"isSwitchAccount\":true}", awaitMessage("OnLogoutSDKCallBack"));

        BDGameSDK.changeAccountListener.onResponse(0, "account changed", null);
        awaitMessage("OnLoginSDKCallBack");
        // A changed account logs in again, so a second token exchange is made.
        assertEquals(2, requests("/user/token.api").size());
    }
}
