package com.caltedex.utility;

import static org.junit.Assert.assertEquals;

import com.caltedex.main.GameRunner;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityHelperTest extends GameRunner {
    // Job 3

    @Test
    public void infoGettersAnswerFromTheDeviceAndTheManifest() throws Exception {
        startGame();
        assertEquals("1.0 1 1 1", UnityHelper.getVersionName() + " " + UnityHelper.getVersionCode() + " "
                + UnityHelper.getCurrentVersionCode() + " " + UnityHelper.getVersionCode(System.getProperty("user.dir") + "/target/resources.ap_"));
        assertEquals("vivo 1000 0 true vivo", UnityHelper.getChannelName() + " " + UnityHelper.getChannelId() + " "
                + UnityHelper.getGameFlag() + " " + UnityHelper.getForcePermission() + " " + UnityHelper.getSdkName());
        assertEquals("1000 1000 Game version.json false", UnityHelper.getAndroidMataData("CHANNEL_ID") + " "
                + UnityHelper.getAndroidIntMataData("CHANNEL_ID") + " " + UnityHelper.getAppName() + " "
                + UnityHelper.getStringConfig("update_file") + " " + UnityHelper.showMoreGame());
        assertEquals("com.caltedex.fsf.vivo 7 true false", UnityHelper.getBundleId() + " " + UnityHelper.getLoginType()
                + " " + UnityHelper.isThirdSDKQuit() + " " + UnityHelper.shouldMuteThisChannel());
        assertEquals(2, UnityHelper.getNetWork());
        assertEquals(1, UnityHelper.getProvidersName());
    }

    @Test
    public void withoutAnActivityTheFixedFallbacksAnswer() {
        UnityPlayer.currentActivity = null;
        assertEquals("examplegame 1000 0 true  com.example.game 0", UnityHelper.getChannelName() + " "
                + UnityHelper.getChannelId() + " " + UnityHelper.getGameFlag() + " " + UnityHelper.getForcePermission()
                + " " + UnityHelper.getSdkName() + " " + UnityHelper.getBundleId() + " " + UnityHelper.getVersionCode());
    }
}
