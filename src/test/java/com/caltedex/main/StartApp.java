package com.caltedex.main;

import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.SdkFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import union.core.SwitchPolicyManager;

/**
 * The README's start command: launches the app under Robolectric and prints what runs. With
 * -Dplugin=<versionCode> the plugin stand-in is installed and the stored switch set to APK mode
 * before the app's process starts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends GameRunner {
    @Test
    public void start() throws Exception {
        String plugin = System.getProperty("plugin");
        if (plugin != null) {
            installPlugin(Integer.parseInt(plugin));
            SdkFlags.getInstance(RuntimeEnvironment.getApplication()).putFlag("APKModelList", true);
            restartApp();
        }
        AppNativeBaseActivity activity = startGame().get();
        System.out.println("SDK facade: " + SwitchPolicyManager.getInstance().getConfigHandler().getClass().getName());
        System.out.println("resumed activity: " + activity.getClass().getName());
        System.out.println("engine view: " + activity.mUnityPlayer.getClass().getName()
                + ", splash overlay shown: " + (activity.findViewById(R.id.launchingAnim) != null));
        System.out.println("engine calls: " + activity.mUnityPlayer.calls);
        System.out.println("messages to the game: " + UnityPlayer.messages.size());
        for (String[] message : UnityPlayer.messages) {
            System.out.println("  " + message[0] + "." + message[1] + "(" + message[2] + ")");
        }
    }
}
