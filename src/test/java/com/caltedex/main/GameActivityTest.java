/*
 * Drives one game activity from GameRunner.startGame through a single long test: removing the
 * splash overlay, copying to the clipboard, reading the battery percentage, forwarding lifecycle
 * and input calls to the engine view, handing activity results to the integration, and quitting.
 * Every step works on the same activity, so the order matters. The engine call log is cleared just
 * before the forwarded calls, and the integration is replaced before onActivityResult. The
 * replaced static integration is nulled again by GameRunner's @After hook, and the security
 * manager installed for quit is removed in a finally block so it does not outlive that step.
 */
package com.caltedex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.caltedex.intergration.IntegrationManager;
import com.caltedex.real.RealIntergrationType;
import com.caltedex.utility.UnityHelper;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest extends GameRunner {
    @Test
    public void gameActivityServesTheEngineAndTheGame() throws Exception {
        ActivityController<AppNativeBaseActivity> game = startGame();
        AppNativeBaseActivity activity = game.get();
        // Right after setup the splash overlay is on screen. The null check comes only after
        // idling the main looper, which runs any work hideSplash posts.
        assertNotNull(activity.findViewById(R.id.launchingAnim));
        UnityHelper.hideSplash();
        ShadowLooper.idleMainLooper();
        assertNull(activity.findViewById(R.id.launchingAnim));

        UnityHelper.copyToClipboard("player-7");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("player-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Level 45 of scale 50 arrives as a sticky broadcast once the looper delivers it. getPower
        // is expected to give 45 * 100 / 50 = 90.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        ShadowLooper.idleMainLooper();
        assertEquals(90, UnityHelper.getPower());

        // The engine view records each forwarded call as a string, so clearing the list leaves
        // only what the following steps produce.
        activity.mUnityPlayer.calls.clear();
        game.pause().resume().windowFocusChanged(true);
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onConfigurationChanged(new Configuration());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), "text", 0, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The three memory calls yield only two lowMemory entries, so one of them is not
        // forwarded. Key events forward their key code: KEYCODE_BACK is 4, and the event built
        // from characters has code 0. The touch forwards its action, and ACTION_DOWN is 0.
        assertEquals(Arrays.asList("pause", "resume", "windowFocusChanged true", "lowMemory", "lowMemory",
                "configurationChanged", "key 4", "key 0", "motion 0"), activity.mUnityPlayer.calls);

        // An integration that takes activity results, in place of the channel's.
        final List<Integer> results = new ArrayList<Integer>();
        // integrationType is static, so setting it with a null target replaces the integration for
        // the whole process until dropSingletons clears it.
        Field field = IntegrationManager.class.getDeclaredField("integrationType");
        field.setAccessible(true);
        field.set(null, new RealIntergrationType() {
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                return results.add(requestCode);
            }
        });
        // The request code reaches the replacing integration's onActivityResult, which records it.
        activity.onActivityResult(5, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(5), results);

        // Robolectric's process kill returns, so the System.exit fallback is stopped here.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            UnityHelper.quit();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        // After quit the activity is finishing, and the shadow records a kill of this process's
        // own pid.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
