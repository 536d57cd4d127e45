package com.caltedex.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caltedex.intergration.IntegrationManager;
import com.caltedex.utility.AppInfoUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the launcher does. Singletons live on between Robolectric tests, so they are
 * dropped after each one.
 */
public abstract class GameRunner {
    public static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    /**
     * Launches, grants what the splash asks for and starts the game activity it hands over to.
     */
    public static ActivityController<AppNativeBaseActivity> startGame() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(AppNativeBaseActivity.class, next).setup();
    }

    @After
    public void dropSingletons() throws Exception {
        String[] singletons = {"union.core.SwitchPolicyManager", "union.core.WebManager", "union.core.UnionManager",
                "pay.PayManager", "app.bridge.RequestDispatcher", "account.PluginManager"};
        for (String name : singletons) {
            java.lang.reflect.Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        java.lang.reflect.Field integration = IntegrationManager.class.getDeclaredField("integrationType");
        integration.setAccessible(true);
        integration.set(null, null);
        AppInfoUtil.SplashActivityHasBeenCreated = false;
        AppInfoUtil.Location = "";
        UnityPlayer.messages.clear();
    }
}
