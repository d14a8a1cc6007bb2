// Stand-in for the Unity engine, which can't be had here: it only prints each message that the
// plug-in sends to the game, one line each.
package com.unity3d.player;

public class UnityPlayer {

    /**
     * Prints the game object, the method and the message, separated by spaces, on one line.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println(gameObject + " " + methodName + " " + message);
    }
}
