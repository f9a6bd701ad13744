/* Stand-in for the Unity engine's UnityPlayer (only present inside a Unity build): records and prints the
   messages sent to the game. */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    private static final List<String> messages = new ArrayList<>();

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(method + ":" + message);
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }

    /** Test hook: copy of the messages so far, each "method:message". */
    public static synchronized List<String> getMessages() {
        return new ArrayList<>(messages);
    }

    /** Test hook: forgets the recorded messages. */
    public static synchronized void clearMessages() {
        messages.clear();
    }
}
