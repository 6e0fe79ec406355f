/*
 * Stand-in for the Unity player, which no registry serves: an empty view in place of the Unity
 * scene; the messages sent to the scene are kept and printed.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows black where the scene would be. No scene runs, so quit, pause and resume have nothing to
 * do.
 */
public class UnityPlayer extends FrameLayout {

    /** every message sent, as {game object, method, message} */
    public static final List<String[]> SENT_MESSAGES = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Calls method on the scene's game object with the message; the stand-in keeps the message
     * and prints it to System.out.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        SENT_MESSAGES.add(new String[]{gameObject, method, message});
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }
}
