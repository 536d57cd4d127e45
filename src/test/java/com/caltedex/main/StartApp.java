package com.caltedex.main;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start command: launches the app under Robolectric and prints what runs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends GameRunner {
    @Test
    public void start() {
        ActivityController<AppNativeBaseActivity> game = startGame();
        AppNativeBaseActivity activity = game.get();
        System.out.println("resumed activity: " + activity.getClass().getName()
                + " (resumed=" + activity.getWindow().getDecorView().isShown() + ")");
        System.out.println("engine view: " + activity.mUnityPlayer.getClass().getName()
                + ", splash overlay shown: " + (activity.findViewById(R.id.launchingAnim) != null));
        System.out.println("engine calls: " + activity.mUnityPlayer.calls);
        for (String[] message : UnityPlayer.messages) {
            System.out.println("message to the game: " + message[0] + "." + message[1] + "(" + message[2] + ")");
        }
    }
}
