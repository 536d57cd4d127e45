package com.caltedex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends GameRunner {
    @Test
    public void launchShowsSplashAsksPermissionsThenStartsTheGame() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup().get();
        assertNotNull(splash.findViewById(R.id.launchingAnim));
        assertTrue(splash.IsFirstLaunch());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(100, request.requestCode);

        splash.onRequestPermissionsResult(100, request.requestedPermissions, new int[request.requestedPermissions.length]);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppNativeBaseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        assertTrue(splash.isFinishing());
        assertFalse(splash.IsFirstLaunch());
        ShadowLooper.idleMainLooper();
    }
}
