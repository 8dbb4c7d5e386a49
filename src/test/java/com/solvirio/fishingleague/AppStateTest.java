/*
 * Checks what the SDK keeps across starts and time in the background: a crash report sent on the
 * next start, a logout after thirty seconds in the background, and a fresh account after logout.
 * Each test runs on UnityGame's activity, server and lifecycle controller.
 */
package com.solvirio.fishingleague;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.sky.sy.SDK;
import com.sky.sy.core.sdk.SdkStatic;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStateTest extends UnityGame {

    @Test
    public void crashIsReportedAtTheNextStartOnceTheServerTakesIt() throws Exception {
        activate();
        Thread game = new Thread(() -> {
            throw new IllegalStateException("the game's thread broke");
        });
        game.start();
        game.join();

        // With the server down, the report is sent once but not taken, so the file stays for the
        // next start.
        server.setDown(true);
        KQSDKActivity.sdk_onCreate(activity);
        await(() -> requests("/log/app_exception.api").size() == 1);
        settle();
        assertTrue(server.reports.isEmpty());

        server.setDown(false);
        // With the server up again, the same report is sent and now kept, so its file is deleted.
        KQSDKActivity.sdk_onCreate(activity);
        await(() -> server.reports.size() == 1);
        settle();
        assertTrue(server.reports.get(0).startsWith("java.lang.IllegalStateException: the game's thread broke"));

        // Nothing is left to send: the report requests stay at 2 and the server holds 1.
        KQSDKActivity.sdk_onCreate(activity);
        settle();
        assertEquals(2, requests("/log/app_exception.api").size());
        assertEquals(1, server.reports.size());
    }

    @Test
    public void thirtySecondsInTheBackgroundCountAsLoggedOut() throws Exception {
        activate();
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), Process.myPid(), null);
        // IMPORTANCE_CACHED makes the app's process count as not in the foreground.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        controller.pause().stop();
        // back within thirty seconds, and away again: only the last stop counts
        Thread.sleep(2000);
        controller.restart().resume().pause().stop();
        // SdkStatic's Timer keeps real time
        Thread.sleep(29000);
        // At 29 s after the last stop, and 31 s after the first, the player is still logged in,
        // which shows the first stop's count was dropped.
        assertFalse(SdkStatic.isLogout());
        Thread.sleep(2000);
        assertTrue(SdkStatic.isLogout());
        // Coming back to the foreground ends the logged-out state.
        controller.start().resume();
        assertFalse(SdkStatic.isLogout());
    }

    @Test
    public void logoutEndsTheUserAndTheNextLoginTakesAnotherAccount() throws Exception {
        String first = new JSONObject(login()).getString("userId");
        UnityPlayer.messages.clear();
        KQSDKActivity.sdk_btn_logout();
        // Logging out tells the game it was not an account switch, and it clears the SDK's user.
        assertEquals("{\"isSwitchAccount\":false}", awaitMessage("OnLogoutSDKCallBack"));
        assertNull(SDK.getSkyUser());

        KQSDKActivity.sdk_btn_login("{\"autoLogin\":true}");
        String second = new JSONObject(awaitMessage("OnLoginSDKCallBack")).getString("userId");
        assertNotEquals(first, second);
        assertEquals(second, SDK.getSkyUser().get("userId"));
    }
}
