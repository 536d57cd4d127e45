/*
 * Drives the static UnityHelper bridge through a game started under Robolectric and reads what it
 * sends back from UnityPlayer.messages. Each entry there is an array of object name, method name
 * and payload. The tests cover device and manifest info, opening the store and other apps,
 * permission requests and their results, location fixes, media scans, the debug dialog and the
 * crash handler. Most tests call startGame first. Clearing UnityPlayer.currentActivity afterwards
 * makes the helpers take their no-activity paths.
 */
package com.caltedex.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.android.internal.os.BackgroundThread;
import com.caltedex.main.AppNativeBaseActivity;
import com.caltedex.main.BackService;
import com.caltedex.main.GameRunner;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import union.core.SwitchPolicyManager;

@RunWith(RobolectricTestRunner.class)
public class UnityHelperTest extends GameRunner {
    private static final String CAMERA = Manifest.permission.CAMERA;
    /**
     * These grant values match PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED, as passed
     * to onRequestPermissionsResult or packed into the dialog result.
     */
    private static final int GRANTED = 0;
    private static final int DENIED = -1;

    /**
     * Compares the message at that index as object, method and argument, in that order.
     */
    private static void assertMessage(int index, String... expected) {
        assertArrayEquals(expected, UnityPlayer.messages.get(index));
    }

    // Device and app info

    @Test
    public void infoGettersAnswerFromTheDeviceAndTheManifest() throws Exception {
        startGame();
        // Version name and code come from the started app's package info; the overload with a path
        // reads the archive at target/resources.ap_ under the working directory.
        assertEquals("1.0 1 1 1", UnityHelper.getVersionName() + " " + UnityHelper.getVersionCode() + " "
                + UnityHelper.getCurrentVersionCode() + " " + UnityHelper.getVersionCode(System.getProperty("user.dir") + "/target/resources.ap_"));
        // All five values are joined by single spaces; here getChannelName and getSdkName give the
        // same text.
        assertEquals("vivo 1000 0 true vivo", UnityHelper.getChannelName() + " " + UnityHelper.getChannelId() + " "
                + UnityHelper.getGameFlag() + " " + UnityHelper.getForcePermission() + " " + UnityHelper.getSdkName());
        // CHANNEL_ID answers 1000 both as text and as an int, so the string and int metadata
        // readers agree on a numeric value.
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
        // With no current activity each getter falls back to a fixed value; getSdkName gives an
        // empty string, which shows as the double space in the expected text.
        UnityPlayer.currentActivity = null;
        assertEquals("examplegame 1000 0 true  com.example.game 0", UnityHelper.getChannelName() + " "
                + UnityHelper.getChannelId() + " " + UnityHelper.getGameFlag() + " " + UnityHelper.getForcePermission()
                + " " + UnityHelper.getSdkName() + " " + UnityHelper.getBundleId() + " " + UnityHelper.getVersionCode());
    }

    // Store, apps and game center

    private static void install(ShadowPackageManager packages, String pkg, IntentFilter filter) {
        // Registers one activity named pkg + ".Main" with the given filter, so the package manager
        // resolves matching intents to that package.
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        packages.addActivityIfNotPresent(component);
        packages.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void storeAppsAndGameCenterOpenWhenInstalled() throws Exception {
        AppNativeBaseActivity activity = startGame().get();
        ShadowActivity shadow = shadowOf(activity);
        // Drops whatever start-up launched, so the null check below sees only what these three
        // calls started.
        shadow.clearNextStartedActivities();
        // All three calls must return false, and || evaluates each of them only because the
        // earlier ones returned false.
        assertFalse(UnityHelper.openApplicationMarket() || UnityHelper.openApp("com.other.game") || UnityHelper.openApp());
        assertNull(shadow.getNextStartedActivity());

        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        // Only a package that answers VIEW on market: URIs lets openApplicationMarket succeed.
        install(packages, "com.bbk.appstore", market);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        install(packages, "com.other.game", launcher);
        // The call to openApp with no argument is expected to launch this second package.
        install(packages, "com.tencent.mm", launcher);
        assertTrue(UnityHelper.openApplicationMarket());
        Intent store = shadow.getNextStartedActivity();
        // The store intent targets the store package and asks for the details page of the app's
        // own bundle id.
        assertEquals("com.bbk.appstore market://details?id=com.caltedex.fsf.vivo", store.getPackage() + " " + store.getDataString());
        assertTrue(UnityHelper.openApp("com.other.game"));
        assertEquals("com.other.game", shadow.getNextStartedActivity().getComponent().getPackageName());
        assertTrue(UnityHelper.openApp());
        assertEquals("com.tencent.mm", shadow.getNextStartedActivity().getComponent().getPackageName());

        SwitchPolicyManager.getInstance().getConfigHandler().openVivoGame(activity);
        Uri center = shadow.getNextStartedActivity().getData();
        // Clearing the query lets the deep link's base be compared on its own, while j_type and
        // pkgName are then checked by name.
        assertEquals("vivogame://game.vivo.com/openjump", center.buildUpon().clearQuery().build().toString());
        assertEquals("1 com.caltedex.fsf.vivo", center.getQueryParameter("j_type") + " " + center.getQueryParameter("pkgName"));
    }

    // Permissions from the game

    @Test
    public void gameAsksForAPermissionAndHearsTheAnswer() {
        AppNativeBaseActivity activity = startGame().get();
        // In this setup storage read and write are granted from the start, while CAMERA is not.
        assertTrue(UnityHelper.canReadExternal() && UnityHelper.canWriteExternal());
        assertFalse(UnityHelper.checkPermission(CAMERA));
        // When it has to ask, requestPermission returns false and sends the platform request under
        // the caller's code 7.
        assertFalse(UnityHelper.requestPermission(CAMERA, 7, "Go", "OnPermission"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        // The permission is granted first and then the result is passed, so the activity sends
        // "true" to the object and method that came with code 7.
        activity.onRequestPermissionsResult(7, request.requestedPermissions, new int[]{GRANTED});
        assertMessage(0, "Go", "OnPermission", "true");
        assertTrue(UnityHelper.checkPermission(CAMERA));
    }

    /**
     * Answers the open camera dialog as the platform does, which lets the activity ask again; no
     * results is a dialog the player cancelled.
     */
    private static void answerDialog(Activity activity, int... results) {
        // The two extras are the keys the platform's permission dialog uses for the names and the
        // results.
        Intent data = results.length == 0 ? null : new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Takes the dialog launched by the last request off the started list and feeds its result
        // back, which completes the pending request.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    @Test
    public void refusalsCancelledDialogsAndReusedCodes() {
        AppNativeBaseActivity activity = startGame().get();
        // With read denied, canReadExternal turns false. The write request then returns true at
        // once, makes no platform request and sends nothing to the game.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertFalse(UnityHelper.canReadExternal());
        assertTrue(UnityHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 8, "Go", "Held"));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        UnityHelper.requestPermission(CAMERA, 9, "Go", "Denied");
        answerDialog(activity, DENIED);
        UnityHelper.requestPermission(CAMERA, 10, "Go", "Cancelled");
        answerDialog(activity);
        // Code 9 was already answered, so this late grant sends no message; the count of three
        // below proves it.
        activity.onRequestPermissionsResult(9, new String[]{CAMERA}, new int[]{GRANTED});
        // 100 is the splash's code; a game request made with it is answered all the same.
        UnityHelper.requestPermission(CAMERA, 100, "Go", "Hundred");
        answerDialog(activity, DENIED);
        // There are three messages, for denied, cancelled and code 100; the write request and the
        // late grant added none.
        assertEquals(3, UnityPlayer.messages.size());
        assertMessage(0, "Go", "Denied", "false");
        assertMessage(1, "Go", "Cancelled", "false");
        assertMessage(2, "Go", "Hundred", "false");
        UnityPlayer.currentActivity = null;
        // Without an activity checkPermission returns false, even for write, which this test's
        // request found already held.
        assertFalse(UnityHelper.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    // Location

    private static Location fix(double latitude, double longitude) {
        // Builds a fix from the gps provider with only the coordinates set.
        Location fix = new Location("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        return fix;
    }

    @Test
    public void aFixFillsTheCacheAndReachesTheGame() {
        AppNativeBaseActivity activity = startGame().get();
        // Before any fix the cached location is empty, and the call registers the object and
        // method that the next fix is sent to.
        assertEquals("", UnityHelper.getLocation("Go", "OnLocation"));
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(31.5, 121.25));
        // The update is delivered through the main looper, so no message exists until the looper
        // is idled.
        ShadowLooper.idleMainLooper();
        // Latitude and longitude are joined by a comma in Java's default double format, so 31.5
        // and 121.25 give "31.5,121.25".
        assertMessage(0, "Go", "OnLocation", "31.5,121.25");
        assertEquals("31.5,121.25", UnityHelper.getLocation("Go", "OnLocation"));
        // The response cache holds the Location's own toString, which begins with the provider and
        // the latitude.
        assertTrue(UnityHelper.getLocationRespCache().startsWith("Location[gps 31.5"));
        // With a fix already cached, startLocation answers the new object and method at once,
        // without idling the looper.
        assertTrue(UnityHelper.startLocation("Go", "Again"));
        assertMessage(1, "Go", "Again", "31.5,121.25");
    }

    @Test
    public void withoutTagsOrActivityNothingIsSent() {
        ActivityController<AppNativeBaseActivity> game = startGame();
        ShadowLocationManager location = shadowOf((LocationManager) game.get().getSystemService(Context.LOCATION_SERVICE));
        location.simulateLocation(fix(1, 2));
        ShadowLooper.idleMainLooper();
        // With no object or method registered, a fix still updates AppInfoUtil.Location (1 and 2
        // format as "1.0,2.0") but sends nothing to the game.
        assertEquals("1.0,2.0", AppInfoUtil.Location);
        assertTrue(UnityPlayer.messages.isEmpty());

        UnityHelper.startLocation("Go", "OnLocation");
        UnityPlayer.messages.clear();
        AppInfoUtil.Location = "";
        // Both records are cleared before the destroy, so the empty checks below show that a fix
        // after the destroy updates neither.
        game.destroy();
        location.simulateLocation(fix(3, 4));
        ShadowLooper.idleMainLooper();
        assertEquals("", AppInfoUtil.Location);
        assertTrue(UnityPlayer.messages.isEmpty());
        UnityPlayer.currentActivity = null;
        // With no current activity startLocation returns false.
        assertFalse(UnityHelper.startLocation("Go", "OnLocation"));
    }

    // Media scan, debug info and crash record

    /** The scanner answers on the system's background thread; this waits until that has run dry. */
    private static void awaitScanner() {
        shadowOf(BackgroundThread.get().getLooper()).idle();
    }

    @Test
    public void scanDebugInfoAndCrashRecord() throws Exception {
        // Holds whatever the app's crash handler passes on to the handler installed before it.
        Throwable[] handedOn = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // This handler is set before the game starts, so the handler installed at start-up passes
        // the crash on to it. The finally block restores the JVM's original handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn[0] = error);
        try {
            AppNativeBaseActivity activity = startGame().get();
            File files = activity.getExternalFilesDir(null);
            UnityHelper.scanFile(files + "/shot.png", "Go", "OnScanned");
            awaitScanner();
            // A scan of a file that was never written still answers, with an empty third value.
            assertMessage(0, "Go", "OnScanned", "");

            UnityHelper.showDebugInfo("debug", "unity 2019");
            ShadowLooper.idleMainLooper();
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
            // The Unity info passed in runs straight into the next heading with no line break, and
            // the version and channel lines follow.
            assertTrue(text, text.startsWith("UnityInfo: \nunity 2019AndroidInfo: \nversionName: 1.0\nversionCode: 1\n"));
            assertTrue(text, text.contains("channelName: vivo\nupdateFile: version.json\n\nMetaData: \n"));

            RuntimeException crash = new RuntimeException("boom");
            // Calling the current default handler writes a crash- file into the external files
            // directory, starts BackService with isCrash set and passes the same exception on.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            File[] logs = files.listFiles((dir, name) -> name.startsWith("crash-"));
            // The log begins with the throwable's toString form, the class name and then the
            // message.
            assertTrue(new String(Files.readAllBytes(logs[0].toPath())).startsWith("java.lang.RuntimeException: boom"));
            Intent service = shadowOf(activity.getApplication()).getNextStartedService();
            assertEquals(BackService.class.getName(), service.getComponent().getClassName());
            assertTrue(service.getBooleanExtra("isCrash", false));
            assertSame(crash, handedOn[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void scanReportsAllPathsOnceAndFailuresByText() {
        AppNativeBaseActivity activity = startGame().get();
        String dir = activity.getExternalFilesDir(null).getPath();
        String[] png = {"image/png", "image/png"};
        // A scan of two paths answers once, and a scan with an empty object name sends nothing, so
        // one message arrives in all.
        new MediaScanner(activity).scanFile(new String[]{dir + "/a.png", dir + "/b.png"}, png, "Go", "OnScanned");
        new MediaScanner(activity).scanFile(new String[]{dir + "/c.png"}, png, "", "OnScanned");
        awaitScanner();
        assertEquals(1, UnityPlayer.messages.size());

        UnityPlayer.currentActivity = null;
        // With no activity the scan fails; the empty method name suppresses the report, while
        // "Failed" receives the exception text as its payload.
        UnityHelper.scanFile(dir + "/d.png", "Go", "");
        UnityHelper.scanFile(dir + "/d.png", "Go", "Failed");
        assertEquals(2, UnityPlayer.messages.size());
        // The failure text begins with the exception's class name, here a NullPointerException
        // raised after the activity was cleared.
        assertTrue(UnityPlayer.messages.get(1)[2].startsWith("java.lang.NullPointerException"));
    }
}
