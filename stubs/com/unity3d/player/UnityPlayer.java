package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Unity's UnityPlayer (stubs/): the game ships the real one. It holds the activity
 * that the game runs in and prints each message that the plug-in sends to a Unity GameObject,
 * keeping them so that a test can read them.
 */
public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    /**
     * The message reaches no GameObject here: this stub only prints it and appends it to messages,
     * unlike Unity, whose UnitySendMessage passes it on to that object's method.
     */
    public static void UnitySendMessage(String object, String method, String text) {
        String message = object + "." + method + ": " + text;
        System.out.println(message);
        messages.add(message);
    }
}
