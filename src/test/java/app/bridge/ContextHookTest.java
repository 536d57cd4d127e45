/*
 * Robolectric tests of ContextHook's wrappers, which make an application or activity answer with
 * another package name. The first checks which contexts get wrapped and that a hook returns its
 * first wrapper again. The second starts the game through GameRunner and checks that a wrapped
 * activity shares its window and passes its starts to the game.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.caltedex.main.AppNativeBaseActivity;
import com.caltedex.main.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContextHookTest extends GameRunner {
    @Test
    public void wrappedApplicationSpeaksForAnotherPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextHook hook = new ContextHook();
        // Its own application context, so not an Application: wrapApplication gives null for it
        // while the hook holds no wrapper.
        Context notAnApp = new ContextWrapper(app) {
            public Context getApplicationContext() {
                return this;
            }
        };
        assertNull(hook.wrapApplication(notAnApp, "plugin.pkg"));
        Application wrapped = hook.wrapApplication(app, "plugin.pkg");
        assertEquals("plugin.pkg", wrapped.getPackageName());
        assertSame(wrapped, wrapped.getApplicationContext());
        assertEquals(app.getPackageName(), wrapped.createPackageContext("plugin.pkg", 0).getPackageName());
        // Same hook, so the earlier wrapper comes back even for a non-Application context and
        // another package.
        assertSame(wrapped, hook.wrapApplication(notAnApp, "other.pkg"));
    }

    @Test
    public void wrappedActivityStartsThroughTheGameActivity() {
        AppNativeBaseActivity game = startGame().get();
        Activity wrapped = new ContextHook().wrapActivity(game, "plugin.pkg");
        assertEquals("plugin.pkg", wrapped.getPackageName());
        assertSame(game.getWindow(), wrapped.getWindow());
        wrapped.startActivity(new Intent("plugin.OPEN"));
        assertEquals("plugin.OPEN", shadowOf(game).getNextStartedActivity().getAction());
        wrapped.startActivityForResult(new Intent("plugin.PICK"), 5, new Bundle());
        // Request code 5 arriving on the game shows the code is passed through.
        assertEquals(5, shadowOf(game).getNextStartedActivityForResult().requestCode);
    }
}
