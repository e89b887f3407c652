package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player: the view the activity shows in place of the game, and
 * the message channel to the game's objects, which prints each message on one line.
 */
public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Activity activity) {
        super(activity);
    }

    /**
     * Only prints; Unity delivers it to the named object.
     */
    public static void UnitySendMessage(String object, String method, String argument) {
        System.out.println("UnitySendMessage " + object + " " + method + " " + argument);
    }
}
