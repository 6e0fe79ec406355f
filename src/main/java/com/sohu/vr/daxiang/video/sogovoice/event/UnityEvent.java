/*
 * Broadcasts one string to a set of Unity receivers: addMethod registers a method name with its
 * game object, and each happen call sends the message to every registered pair through
 * UnityPlayer.UnitySendMessage, passing an empty string when no message is given.
 */
package com.sohu.vr.daxiang.video.sogovoice.event;

import com.unity3d.player.UnityPlayer;

import java.util.Hashtable;
import java.util.Map;

public class UnityEvent{
    /**
     * Keyed by method name, so registering the same method name for a second game object replaces
     * the first; Hashtable rejects null keys and values.
     */
    Map<String, String> methods = new Hashtable<String, String>();

    public UnityEvent() {
    }

    public void addMethod(String gameObjectName, String methodName) {
        methods.put(methodName, gameObjectName);
    }

    public void removeMethod(String methodName) {
        if (methods.containsKey(methodName))
            methods.remove(methodName);
    }

    public void clearMethods() {
        methods.clear();
    }

    public void happen(String msg) {

        // Hashtable iteration order is unspecified, so receivers are not reached in registration
        // order.
        for (Map.Entry<String, String> method : methods.entrySet()) {
            UnityPlayer.UnitySendMessage(method.getValue(), method.getKey(), msg);
        }
    }

    public void happen() {

        for (Map.Entry<String, String> method : methods.entrySet()) {
            UnityPlayer.UnitySendMessage(method.getValue(), method.getKey(), "");
        }
    }
}
