/*
 * Runs a script of game calls against the SDK inside Robolectric and prints what happens. run
 * starts an SdkServer with the pay channels of the script's first line and points
 * HttpHelper.baseUrl at it. It then builds one activity and shares it through
 * UnityPlayer.currentActivity. Each remaining line goes to call, to click or to a crashing thread;
 * settle then runs the main looper until replies stop, and every page the SDK opened is printed.
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sky.sy.core.data.http.HttpHelper;
import com.solvirio.fishingleague.KQSDKActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;

import sdkserver.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Unity's part, under Robolectric: starts the server stand-in, lets Android create the
 * application from the manifest and an activity, then makes the game's calls from the file that
 * -Dcalls names, one a line:
 *   METHOD [ARGUMENT]   a KQSDKActivity method; the activity goes where it takes one, the argument
 *                       where it takes text (JSON) or a boolean, its JSON's texts as an Intent's
 *                       extras where it takes an Intent, 0 where it takes an int
 *   click NAME          presses the button of that id name or text in the dialog that shows
 *   crash TEXT          an exception thrown on a thread of the game
 *   channels ICON...    (first line only) the pay channels that the server lists; default store
 * After each line the main looper runs until the SDK's replies are in.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() throws Exception {
        // The path is read relative to the working directory, and a missing file throws and ends
        // the run.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")), StandardCharsets.UTF_8);
        String[] channels = new String[0];
        if (!lines.isEmpty() && lines.get(0).startsWith("channels ")) {
            // The line is removed so the loop below never treats it as a call; "channels weixin
            // alipay" gives {"weixin", "alipay"}.
            channels = lines.remove(0).substring("channels ".length()).trim().split("\\s+");
        }
        SdkServer server = new SdkServer(channels);
        server.start();
        // This is set before any script line reaches the SDK, as HttpHelper reads baseUrl only
        // when its init builds the Retrofit service.
        HttpHelper.baseUrl = server.url();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        for (String line : lines) {
            // The # test looks at the untrimmed line, so a # after leading spaces is not a comment
            // and goes on as a call.
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The limit of 2 keeps spaces inside the argument: sdk_btn_login {"autoLogin": true}
            // gives the method name and the whole JSON.
            String[] parts = line.trim().split("\\s+", 2);
            final String arg = parts.length > 1 ? parts[1] : "";
            if (parts[0].equals("click")) {
                click(arg);
            } else if (parts[0].equals("crash")) {
                // Nothing catches the exception, so it reaches the default uncaught-exception
                // handler as a game crash would; join lets that handler finish before settle.
                Thread game = new Thread(() -> {
                    throw new IllegalStateException(arg);
                });
                game.start();
                game.join();
            } else {
                call(activity, parts[0], arg);
            }
            settle(server);
            // getNextStartedActivity removes each intent it returns, so every opened page is
            // printed once and the loop ends when none are left.
            for (Intent page; (page = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("opened " + page.getDataString());
            }
        }
        server.stop();
    }

    private static void call(Activity activity, String name, String arg) throws Exception {
        // getMethods also lists inherited public methods, and the first one with the name is used,
        // so among overloads the choice follows getMethods' order, which is not fixed.
        for (Method method : KQSDKActivity.class.getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (types[i] == Activity.class) {
                    args[i] = activity;
                } else if (types[i] == String.class) {
                    args[i] = arg;
                } else if (types[i] == boolean.class) {
                    args[i] = Boolean.parseBoolean(arg);
                } else if (types[i] == Intent.class) {
                    Intent intent = new Intent();
                    // An Intent parameter needs a JSON object argument; an empty or malformed one
                    // throws JSONException and ends the run.
                    JSONObject json = new JSONObject(arg);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // getString turns values that are not text into text, so {"code": 1} gives
                        // the extra code = "1".
                        intent.putExtra(key, json.getString(key));
                    }
                    args[i] = intent;
                } else {
                    args[i] = 0;
                }
            }
            Object result = method.invoke(null, args);
            if (result != null) {
                System.out.println("< " + result);
            }
            return;
        }
        System.out.println("no such method: " + name);
    }

    private static void click(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that was already dismissed; its views are then not
        // shown, so find gives null and the miss is printed.
        View button = dialog == null ? null : find(dialog.getWindow().getDecorView(), name);
        if (button == null) {
            System.out.println("no button " + name + " in a dialog");
        } else {
            button.performClick();
        }
    }

    private static View find(View view, String name) {
        // An id counts only if it is one of the app's own resource ids, whose top byte is 0x7f,
        // and its entry name equals NAME; "click hd_btn_close" matches the view with id
        // hd_btn_close.
        if (view.isShown() && view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f
                && view.getResources().getResourceEntryName(view.getId()).equals(name)) {
            return view;
        }
        // Otherwise a shown TextView, a Button included, matches when its whole text equals NAME.
        if (view.isShown() && view instanceof TextView && name.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until neither Unity nor the server has heard anything new for 0.4 s. */
    private static void settle(SdkServer server) throws InterruptedException {
        long start = System.currentTimeMillis();
        long quietSince = start;
        int seen = -1;
        // Example: if the last reply lands 100 ms in, the loop ends near 500 ms; 15 s is the limit
        // even when replies keep coming.
        while (System.currentTimeMillis() - quietSince < 400 && System.currentTimeMillis() - start < 15000) {
            shadowOf(Looper.getMainLooper()).idle();
            int heard = UnityPlayer.messages.size() + server.requests.size();
            if (heard != seen) {
                seen = heard;
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }
}
