/*
 * Holds one static Listener, replaced on each setListener call, exposing onTrigger.
 */
package com.sky.sy.event;

public class ListenerHolder {

    public static Listener listener;

    public static void setListener(Listener listener) {
        ListenerHolder.listener = listener;
    }


    public interface Listener {
        void onTrigger();
    }
}
