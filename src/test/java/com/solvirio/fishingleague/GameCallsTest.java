/*
 * Checks the game's plain calls into KQSDKActivity: the Baidu channel loaded at start, version
 * info, the floating window, real-name state, role data and the exit dialog. The Unity side's
 * answers are read from UnityPlayer's messages.
 */
package com.solvirio.fishingleague;

import android.app.AlertDialog;
import android.app.Dialog;

import com.baidu.gamesdk.BDGameSDK;
import com.sky.sy.SDK;
import com.sky.sy.baidu.BaiduSdk;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameCallsTest extends UnityGame {

    @Test
    public void appStartLoadsTheBaiduChannelWithTheManifestKeys() {
        assertTrue(SDK.iSkySdk instanceof BaiduSdk);
        KQSDKActivity.sdk_onCreate(activity);
        // The text of the Baidu settings starts with the app id and key that the manifest gives.
        assertTrue(BDGameSDK.setting.toString().startsWith("appId=10000001 appKey=SampleAppKey "));
    }

    @Test
    public void versionInfoComesFromThePackage() {
        String version = KQSDKActivity.sdk_btn_getVersionInfo(activity);
        assertEquals("{\"versionCode\":\"1\",\"versionName\":\"1.0.0\"}", version);
        // The same JSON is returned and also sent as a Log message.
        assertEquals(version, awaitMessage("Log"));
    }

    @Test
    public void floatingWindowIsShownAndClosed() {
        KQSDKActivity.sdk_onCreate(activity);
        KQSDKActivity.sdk_btn_ShowFloating(true);
        assertTrue(BDGameSDK.floatViewShown);
        KQSDKActivity.sdk_btn_ShowFloating(false);
        assertFalse(BDGameSDK.floatViewShown);
    }

    @Test
    public void verifyUserAnswersTheRealNameState() throws Exception {
        login();
        KQSDKActivity.sdk_VerifyUser(activity, "{}");
        JSONObject state = new JSONObject(awaitMessage("OnVerifyUserSDKCallBack"));
        assertEquals(0, state.getInt("code"));
        // The state arrives as JSON with code 0 and a field named int holding 1.
        assertEquals(1, state.getInt("int"));
    }

    @Test
    public void roleInfoNeedsAllSevenKeys() {
        // This holds six of the seven keys; each call below closes the JSON itself, and the first
        // adds gameUserService before closing.
        String role = "{\"gameBalance\":\"100\",\"gameVipLv\":\"1\",\"gameUserLv\":\"12\",\"gamePartyName\":\"p\","
                + "\"gameUserName\":\"angler\",\"gameUserId\":\"r-1\"";
        KQSDKActivity.createUserPayInfo(activity, role + ",\"gameUserService\":\"s1\"}");
        assertTrue(messages("LogError").isEmpty());
        KQSDKActivity.createUserPayInfo(activity, role + "}");
        // Without gameUserService one LogError is sent, and the call's argument is echoed in a Log
        // message.
        assertEquals(1, messages("LogError").size());
        assertEquals("createUserPayInfo:" + role + "}", awaitMessage("Log"));
    }

    @Test
    public void exitAsksFirstAndSendsNothingBeforeTheAnswer() {
        KQSDKActivity.sdk_onCreate(activity);
        UnityPlayer.messages.clear();
        KQSDKActivity.sdk_btn_exit("{}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        settle();
        // Until the player answers the dialog, the game hears only the Log of the call itself.
        assertEquals(1, UnityPlayer.messages.size());
        assertEquals("sdk_btn_exit{}", messages("Log").get(0));
    }
}
