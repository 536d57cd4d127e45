/*
 * Tests the app update and the HTTP, network, device and text helpers against an HttpServer on a
 * system-chosen loopback port. The handler serves a version file, an APK body, an empty body, a
 * 404, a gzip body and otherwise echoes the posted form and path as JSON. version.json and /slow
 * wait on the hold latch, so a test can keep a request open. updateAndWait starts the update, runs
 * an extra action, joins the new threads whose names start with Thread- and then idles the looper,
 * so main-thread results are seen after the background work. serve resets the static new version
 * code and FileProvider's cached roots before each test.
 */
package com.caltedex.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;

import com.caltedex.main.ActivityHelper;
import com.caltedex.main.AppNativeBaseActivity;
import com.caltedex.main.GameRunner;
import com.caltedex.utility.CommonUtils;
import com.caltedex.utility.NetworkHelper;
import com.caltedex.utility.UnityHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The app update, and the HTTP and text helpers, against a server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends GameRunner {
    private HttpServer server;
    private String base;
    private volatile String versionFile;
    private volatile CountDownLatch hold = new CountDownLatch(0);
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** /version.json serves versionFile, /game.apk the APK; any other path echoes the form as JSON. */
    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the one actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread pool lets a held request and a later one run at the same time.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // requests is synchronized because handler threads add to it while the test thread
            // reads it.
            requests.add(path);
            // The body is read for every request, so the echo shows the posted form, such as
            // q=hello, or an empty string for a GET.
            String form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            byte[] body = (path.equals("/version.json") ? versionFile : path.equals("/game.apk") ? "APK-BYTES"
                    : path.equals("/empty") ? "" : "{\"form\":\"" + form + "\",\n\"path\":\"" + path + "\"}").getBytes("UTF-8");
            try {
                // hold starts at count 0, so waits return at once. Tests swap in a count-1 latch
                // to keep these paths waiting for up to 10 s.
                if (path.equals("/version.json") || path.equals("/slow")) {
                    hold.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // /gzip compresses the whole body, and no Content-Encoding header is sent.
            if (path.equals("/gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                    out.write(body);
                }
                body = zipped.toByteArray();
            }
            // A length of -1 tells HttpServer there is no body, which /empty uses. /missing
            // answers 404 with the echo body.
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The update tests expect this -1 to be replaced by the offered code.
        ActivityHelper.newVersionCode = -1;
        // FileProvider keeps its roots for the process, but each Robolectric test has its own files dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stop() {
        // Releasing hold before stopping frees any handler still waiting on it.
        hold.countDown();
        server.stop(0);
    }

    private void offer(int versionCode) {
        // Example: offer(2) gives versionCode 2, versionName "2.0" and a url to /game.apk on this
        // server. size and info stay fixed.
        versionFile = "{\"versionCode\":" + versionCode + ",\"size\":9,\"info\":\"Fixes#More\",\"versionName\":\""
                + versionCode + ".0\",\"url\":\"" + base + "/game.apk\"}";
    }

    /** Runs the game's update call and waits for the check thread it starts to end. */
    private void updateAndWait(Runnable alsoDo) throws InterruptedException {
        // Threads present before the call are noted, so only those the update starts are joined,
        // each for at most 10 s.
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        UnityHelper.updateApp(base + "/version.json", "game");
        alsoDo.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(10000);
            }
        }
        // Runs what the check thread posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newerVersionIsDownloadedAndOfferedToTheInstaller() throws Exception {
        AppNativeBaseActivity activity = startGame().get();
        shadowOf(activity).clearNextStartedActivities();
        offer(2);
        updateAndWait(() -> { });
        // With 2 offered, the code is recorded and the APK is saved as game.apk in the external
        // files dir. An ACTION_VIEW intent for it is started with a content URI under the
        // FileProvider's downloads path.
        assertEquals(2, ActivityHelper.newVersionCode);
        File apk = new File(activity.getExternalFilesDir(null), "game.apk");
        assertEquals("APK-BYTES", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive content://com.caltedex.fsf.vivo.fileprovider"
                + "/downloads/game.apk", installer.getAction() + " " + installer.getType() + " " + installer.getDataString());

        // installApk with the saved path starts an installer for the same content URI and returns
        // true.
        assertTrue(UnityHelper.installApk(apk.getPath(), "game"));
        assertEquals(installer.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void sameOrBrokenVersionsAndClosedGamesInstallNothing() throws Exception {
        ActivityController<AppNativeBaseActivity> game = startGame();
        shadowOf(game.get()).clearNextStartedActivities();
        offer(1);
        updateAndWait(() -> { });
        // Offering 1 records newVersionCode 1 but downloads nothing, as the final checks show.
        assertEquals(1, ActivityHelper.newVersionCode);
        // A reply that is not JSON ends the update without a download.
        versionFile = "<html>Service Unavailable</html>";
        updateAndWait(() -> { });
        offer(2);
        // The version reply is held until the game is destroyed, so the offer of 2 arrives with no
        // game activity and nothing is downloaded or started.
        hold = new CountDownLatch(1);
        updateAndWait(() -> {
            game.pause().stop().destroy();
            hold.countDown();
        });
        assertFalse(requests.contains("/game.apk"));
        assertNull(shadowOf(game.get()).getNextStartedActivity());
        // Once the game is gone, installApk returns false for this path.
        assertFalse(UnityHelper.installApk("/tmp/game.apk", "game"));
    }

    // Helpers called on their own.

    private static HashMap<String, String> form(String value) {
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("q", value);
        return form;
    }

    private HttpTask start(String path, String value, boolean checkDuplicate) {
        // checkDuplicate decides whether an equal request still running is refused.
        return new HttpTask().start(new RequestObject(base + path, form(value)), 1, checkDuplicate);
    }

    private JSONObject post(String path) throws Exception {
        // get waits up to 10 s for the background result. Idling then runs onPostExecute on the
        // main looper.
        JSONObject result = start(path, "hello", false).get(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        return result;
    }

    @Test
    public void helpersPostAndReadRepliesPlainOrGzip() throws Exception {
        assertEquals("q=hello", post("/echo").getString("form"));
        assertEquals("/gzip", post("/gzip").getString("path"));
        // An empty body and a 404 both give null.
        assertNull(post("/empty"));
        assertNull(post("/missing"));
        // The echo's newline is missing from the result, so getHttpResponse joins lines without a
        // separator. The form is empty because this is a GET.
        assertEquals("{\"form\":\"\",\"path\":\"/plain\"}",
                NetworkHelper.getHttpResponse(RuntimeEnvironment.getApplication(), base + "/plain"));
        try (InputStream in = NetUtils.getInputStream(base + "/get")) {
            assertEquals("/get", new JSONObject(new String(in.readAllBytes(), "UTF-8")).getString("path"));
        }
    }

    @Test
    public void anEqualRequestIsRefusedUntilTheFirstHasEnded() throws Exception {
        hold = new CountDownLatch(1);
        // With hold closed, the first /slow request stays open. An equal second one, with the same
        // URL and form, is marked duplicate and stays PENDING.
        HttpTask first = start("/slow", "same", true);
        HttpTask second = start("/slow", "same", true);
        assertTrue(second.isDuplicate());
        assertEquals(AsyncTask.Status.PENDING, second.getStatus());

        hold.countDown();
        assertEquals("q=same", first.get(10, TimeUnit.SECONDS).getString("form"));
        ShadowLooper.idleMainLooper();
        // Once the first has finished and the looper has run its completion, a request with the
        // same form is not refused.
        HttpTask again = start("/echo", "same", true);
        assertFalse(again.isDuplicate());
        assertEquals("q=same", again.get(10, TimeUnit.SECONDS).getString("form"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCurrentPhoneOnLteIsNamedAndNotTakenForAnEmulator() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ShadowConnectivityManager network = shadowOf(activity.getSystemService(ConnectivityManager.class));
        // Wi-Fi is disconnected and mobile connected, so the answer follows the telephony type:
        // LTE reads as 4G, and NR falls back to mobile.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("4G", new Tools().getNetworkType(activity));
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        assertEquals("mobile", new Tools().getNetworkType(activity));

        // Android 10 on refuses the device ID to an ordinary app.
        phone.setReadPhoneStatePermission(false);
        // With the device ID refused and an accelerometer present, the emulator check answers
        // false.
        shadowOf(activity.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        assertFalse(SystemUtils.isEmulator(activity));
    }

    @Test
    public void aFetchedImageLeavesNoFileOpen() throws Exception {
        File image = File.createTempFile("image", ".png");
        Files.write(image.toPath(), "not a picture".getBytes("UTF-8"));
        // Open descriptors are counted through /proc/self/fd. After 40 calls on a file that is not
        // a picture, fewer than 20 extra may be open.
        int before = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 40; i++) {
            CommonUtils.GetLocalOrNetBitmap(image.toURI().toString());
        }
        assertTrue(new File("/proc/self/fd").list().length - before < 20);
    }

    @Test
    public void toolsTurnIdListsAndHtmlIntoTextAndBack() {
        // list2String joins with commas and gives null for an empty list. string2List appends to
        // the given list and skips empty parts, so "3,,1," into [9] gives [9, 3, 1].
        assertEquals("3,1", Tools.list2String(new ArrayList<Integer>(Arrays.asList(3, 1))));
        assertNull(Tools.list2String(new ArrayList<Integer>()));
        assertEquals(Arrays.asList(9, 3, 1), Tools.string2List("3,,1,", new ArrayList<Integer>(Arrays.asList(9))));
        List<Integer> bound = new ArrayList<Integer>(Arrays.asList(5, 3, 5, 7, 3));
        // parseBindString keeps only ids found in the second list, keeping order and duplicates:
        // [5, 3, 5, 7, 3] against [3, 7] leaves [3, 7, 3].
        Tools.parseBindString(bound, Arrays.asList(3, 7));
        assertEquals(Arrays.asList(3, 7, 3), bound);

        String text = "<b>\"Tom\" & Jerry</b>\n&lt;";
        // encodeHtml escapes <, >, " and & and turns the newline into <br>. An existing &lt;
        // becomes &amp;lt;, and decodeHtml restores the text exactly.
        assertEquals("&lt;b&gt;&quot;Tom&quot; &amp; Jerry&lt;/b&gt;<br>&amp;lt;", Tools.encodeHtml(text));
        assertEquals(text, Tools.decodeHtml(Tools.encodeHtml(text)));
        // setNames keeps the img tags whose src ends in .gif and drops the .png. The map gives "4"
        // for the 4.gif tag and "0" for smile.gif.
        Tools.setNames("<img src=\"http://cdn/4.gif\"/> <img src=\"p.png\"/><img src=\"f/smile.gif\"/>");
        assertEquals(Arrays.asList("<img src=\"http://cdn/4.gif\"/>", "<img src=\"f/smile.gif\"/>"), Tools.getNames());
        assertEquals("4", Tools.getNamesmap().get("<img src=\"http://cdn/4.gif\"/>"));
        assertEquals("0", Tools.getNamesmap().get("<img src=\"f/smile.gif\"/>"));
    }
}
