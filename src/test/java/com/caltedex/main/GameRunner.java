/*
 * Shared base for the Robolectric tests. It walks a launch from the launcher intent through the
 * splash's permission request into the game activity, installs a plugin package with a bound
 * service, and re-runs the application's onCreate. Static singletons and flags survive between
 * tests in one run, so the @After methods null instance fields and reset static values through
 * reflection.
 */
package com.caltedex.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.caltedex.intergration.IntegrationManager;
import com.caltedex.utility.AppInfoUtil;
import com.unity3d.player.UnityPlayer;
import com.vivo.sdkplugin.PluginService;

import invoker.PluginChannel;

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
    /**
     * Built once and shared by the tests. Callers pass it to buildActivity unchanged.
     */
    public static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    /**
     * Launches, grants what the splash asks for and starts the game activity it hands over to.
     */
    public static ActivityController<AppNativeBaseActivity> startGame() {
        // setup takes the splash through create, start, post-create and resume in one go.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // A request is only present when something was not yet granted. The permissions are
        // granted in the shadow application first, then answered with a results array of zeros,
        // since 0 is PERMISSION_GRANTED.
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        // Runs the main looper's pending tasks before the next started intent is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The game activity is built from the exact intent the splash started, so its flags and
        // extras carry over.
        return Robolectric.buildActivity(AppNativeBaseActivity.class, next).setup();
    }

    /**
     * Installs the plugin stand-in with the given versionCode and registers its service binder.
     */
    public static PluginService installPlugin(int versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = PluginChannel.PLUGIN_PACKAGE;
        info.versionCode = versionCode;
        // After this, package-manager lookups for the plugin package return the given versionCode.
        shadowOf(app.getPackageManager()).installPackage(info);
        PluginService plugin = new PluginService();
        // Binding to an intent with the plugin's service action and package now connects to this
        // PluginService's binder. The caller gets back the same object that answers the binding.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(PluginChannel.SERVICE_ACTION).setPackage(PluginChannel.PLUGIN_PACKAGE),
                new ComponentName(PluginChannel.PLUGIN_PACKAGE, PluginService.class.getName()), plugin.onBind(null));
        return plugin;
    }

    /**
     * Starts the app's process again: the SDK is set up anew from what is stored and installed now.
     */
    public void restartApp() throws Exception {
        // Dropping the singletons first makes onCreate set things up from the current stored and
        // installed state instead of reusing objects from the earlier start.
        dropSingletons();
        RuntimeEnvironment.getApplication().onCreate();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void resetPlugin() {
        // answerPays is static on PluginService. Resetting it after each test keeps one test's
        // setting from reaching the next.
        PluginService.answerPays(false, "1");
    }

    @After
    public void dropSingletons() throws Exception {
        // Each listed class keeps its singleton in a static field named instance. Nulling it drops
        // the object an earlier test built.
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
        // The splash flag must be false here, or a new launcher splash finishes at once, as
        // LaunchTest's duplicate case shows.
        AppInfoUtil.SplashActivityHasBeenCreated = false;
        AppInfoUtil.Location = "";
        // messages collects what the app sent to the game. Clearing it lets each test read only
        // its own messages.
        UnityPlayer.messages.clear();
    }
}
