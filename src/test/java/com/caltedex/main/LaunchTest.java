/*
 * Checks the splash activity's start-up paths. A granted permission request starts the game at
 * once. A refusal, or a set already granted, starts it after a fixed 2500 ms delay. A repeated
 * launch finishes without asking anything. Timings are checked on the paused main looper by idling
 * to one millisecond before the due time and then across it. A static flag set when a splash is
 * created decides whether a later launcher start goes on, so the tests either reset that flag or
 * rely on it.
 */
package com.caltedex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.caltedex.utility.AppInfoUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends GameRunner {
    @Test
    public void launchShowsSplashAsksPermissionsThenStartsTheGame() {
        // A fresh start shows the overlay, reports a first launch and asks for permissions with
        // request code 100.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup().get();
        assertNotNull(splash.findViewById(R.id.launchingAnim));
        assertTrue(splash.IsFirstLaunch());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(100, request.requestCode);

        // An all-granted answer starts the game immediately, with FLAG_ACTIVITY_CLEAR_TOP as its
        // only flag, and finishes the splash. After that IsFirstLaunch reports false.
        splash.onRequestPermissionsResult(100, request.requestedPermissions, new int[request.requestedPermissions.length]);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppNativeBaseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        assertTrue(splash.isFinishing());
        assertFalse(splash.IsFirstLaunch());
        ShadowLooper.idleMainLooper();
    }

    /** A refusal, like nothing to ask, keeps the splash up for 2500 ms before the game starts. */
    @Test
    public void refusedOrNothingToAskStartsAfter2500ms() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        // Only the first result is a denial, and that one denial among grants is enough to take
        // the delayed path.
        results[0] = PackageManager.PERMISSION_DENIED;
        // The due time is taken before the answer, because the delay counts from the callback.
        long due = SystemClock.uptimeMillis() + 2500;
        splash.onRequestPermissionsResult(100, asked, results);
        assertStartsAt(due, splash);

        // Resetting the flag lets a second launcher start act as a first one. With every
        // permission already granted, it asks nothing and takes the same 2500 ms path.
        AppInfoUtil.SplashActivityHasBeenCreated = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        due = SystemClock.uptimeMillis() + 2500;
        splash = Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup().get();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertStartsAt(due, splash);
    }

    /**
     * Idling until due minus 1 ms must leave the splash running, and one more millisecond must
     * finish it and start the game. Example: with due 2500 ms ahead, this idles 2499 ms and then 1
     * ms.
     */
    private static void assertStartsAt(long due, MainActivity splash) {
        ShadowLooper.idleMainLooper(due - 1 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        assertEquals(AppNativeBaseActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void duplicateLaunchesFinishAtOnce() {
        // A launcher start that is not the task root finishes during setup.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, LAUNCHER);
        shadowOf(second.get()).setIsTaskRoot(false);
        assertTrue(second.setup().get().isFinishing());
        // Not task root but no launcher intent: the splash goes on and sets the flag.
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        shadowOf(other.get()).setIsTaskRoot(false);
        assertFalse(other.setup().get().isFinishing());

        // The earlier splash set the created flag, so this launcher start finishes straight away
        // and never requests permissions.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup().get();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getLastRequestedPermission());
    }
}
