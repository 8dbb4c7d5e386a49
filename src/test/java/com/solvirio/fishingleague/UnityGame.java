/*
 * Base for the tests: before each test, startGame resets the SDK's statics, starts a fresh server
 * and points HttpHelper at it, then builds the activity. The helpers then call Unity's entry
 * points on KQSDKActivity and poll UnityPlayer.messages and server.requests, which the SDK, its
 * callbacks and the server fill. activate must come before login. awaitMessage returns the newest
 * match, so a test clears the messages before a step whose reply it awaits.
 */
package com.solvirio.fishingleague;

import android.app.Activity;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.sky.sy.SDK;
import com.sky.sy.core.data.http.HttpHelper;
import com.sky.sy.core.sdk.SdkContext;
import com.sky.sy.core.utils.ClickThrottle;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Unity's part for the tests: the application comes from the manifest, the activity is
 * Unity's, the SDK talks to the server stand-in, and Unity's messages are read back. The SDK's
 * statics outlive a test in Robolectric's sandbox, so each test starts them anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityGame {
    /**
     * UnityPlayer stores each message as object, dot, method, colon and space, so this is the
     * prefix that messages() matches.
     */
    protected static final String RECEIVER = "SolviRio_SDK_Connector.";
    protected SdkServer server;
    protected ActivityController<Activity> controller;
    protected Activity activity;

    /** The pay channels the server lists; none is the store channel. */
    protected String[] channels() {
        // Empty, so SdkServer falls back to listing its single store channel.
        return new String[0];
    }

    @Before
    public void startGame() throws Exception {
        SdkContext.onDestroy();
        SdkContext.initActiveOk = false;
        SdkContext.hasGoWX = false;
        SdkContext.hasGoAliWeb = false;
        // Set by reflection, so this works whatever the field's access.
        setStatic(SdkContext.class, "retryCount", 0);
        setStatic(ClickThrottle.class, "lastClickTime", 0L);
        SDK.dialog = null;
        BDGameSDK.loginResultCode = 0;
        // Makes every pay answer unpaid unless a test sets 0 itself.
        BDGameSDK.payResultCode = -31;
        UnityPlayer.messages.clear();
        // Started before baseUrl is read because url() needs the port, which binding to port 0
        // picks freely.
        server = new SdkServer(channels());
        server.start();
        HttpHelper.baseUrl = server.url();
        // setup() takes the activity through create, start and resume before any test step runs.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        UnityPlayer.currentActivity = activity;
    }

    @After
    public void stopServer() {
        // Only the server is stopped; the statics it leaves are reset by the next startGame.
        server.stop();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected void activate() {
        KQSDKActivity.sdk_onCreate(activity);
        // Activation may finish on posted main-looper tasks, so this polls until SDK.isInited
        // holds.
        await(SDK::isInited);
    }

    /** Activates, logs in and returns the OnLoginSDKCallBack text. */
    protected String login() {
        activate();
        // Cleared after activation so that awaitMessage returns this login's reply, not an earlier
        // one.
        UnityPlayer.messages.clear();
        KQSDKActivity.sdk_btn_login("{\"autoLogin\":true}");
        return awaitMessage("OnLoginSDKCallBack");
    }

    /** The texts of the messages that Unity got for this method. */
    protected static List<String> messages(String method) {
        List<String> texts = new ArrayList<>();
        for (String message : UnityPlayer.messages) {
            if (message.startsWith(RECEIVER + method + ": ")) {
                // Strips the prefix, the method and the two characters of ": ". For example,
                // "SolviRio_SDK_Connector.LogError: x" under LogError gives "x".
                texts.add(message.substring(RECEIVER.length() + method.length() + 2));
            }
        }
        return texts;
    }

    protected static String awaitMessage(String method) {
        // Returns at once if a matching message is already there, even one left from an earlier
        // step.
        await(() -> !messages(method).isEmpty());
        List<String> texts = messages(method);
        return texts.get(texts.size() - 1);
    }

    /** The requests the server got on this path. */
    protected List<String> requests(String path) {
        List<String> found = new ArrayList<>();
        for (String request : server.requests) {
            // The trailing space limits matches to this exact path, since each request is stored
            // as the path, a space and then its parameters.
            if (request.startsWith(path + " ")) {
                found.add(request);
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs the tasks queued on the main looper, where replies are handled. The sleep gives
            // the server's threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        // Checked once more after the deadline, so a condition that became true on the last pass
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs the main looper for half a second, so that a reply that should not come has the time to. */
    protected static void settle() {
        // 25 passes of 20 ms make the half second.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrown unchecked so that await and settle need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
