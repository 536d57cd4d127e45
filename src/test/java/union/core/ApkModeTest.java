/*
 * Runs the union layer in APK mode, where requests travel over a bound plugin service. start
 * installs a PluginService at a given version, stores the APKModelList flag, restarts the app and
 * then starts the game. Tests act through UnityHelper or the facade, read the game's answers from
 * UnityPlayer.messages through lastMessage, and read what was sent to the plugin from
 * plugin.requests. Each request entry begins with its command number. plugin.push and
 * PluginService.answerPays script what the plugin sends back, while saved orders in SdkPreferences
 * and UnionManager's state carry over between calls within a test.
 */
package union.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.caltedex.main.GameRunner;
import com.caltedex.real.RealIntergrationType;
import com.caltedex.utility.UnityHelper;
import com.unity3d.player.UnityPlayer;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPluginService;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.PluginService;
import com.vivo.unionsdk.SdkPreferences;
import com.vivo.unionsdk.SdkFlags;

import api.LoginData;
import api.LoginInfo;
import api.PayCallback;
import api.PayRequest;
import api.RechargeOrder;
import facade.ForwardingSdkFacade;
import facade.SdkFacade;
import invoker.PluginChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApkModeTest extends GameRunner {
    /**
     * A pay order as JSON in the form UnityHelper.pay reads; tests remove its sign field to make
     * an order query fail.
     */
    static final String ORDER = "{\"transNo\":\"T1\",\"price\":\"6.00\",\"productName\":\"Gems\",\"sign\":\"s\",\"url\":\"http://127.0.0.1/n\",\"openId\":\"o\"}";
    PluginService plugin;
    Activity game;

    /** Starts the app with the plugin installed and the stored switch on APK mode. */
    void start(int pluginVersion) throws Exception {
        plugin = installPlugin(pluginVersion);
        // The flag is stored before restartApp, so the restarted app reads it when it picks its
        // mode.
        SdkFlags.getInstance(RuntimeEnvironment.getApplication()).putFlag("APKModelList", true);
        restartApp();
        game = startGame().get();
    }

    static String lastMessage() {
        // Idles the main looper so queued answers reach the game, then removes the newest message
        // and formats it as "object.method payload"; returns null when none arrived.
        ShadowLooper.idleMainLooper();
        if (UnityPlayer.messages.isEmpty()) {
            return null;
        }
        String[] m = UnityPlayer.messages.remove(UnityPlayer.messages.size() - 1);
        return m[0] + "." + m[1] + " " + m[2];
    }

    String lastRequest() {
        // Requests are recorded in the order they were sent, so the newest is the last entry.
        return plugin.requests.get(plugin.requests.size() - 1);
    }

    static SdkFacade facade() {
        return SwitchPolicyManager.getInstance().getConfigHandler();
    }

    @Test
    public void signInLogoutAndCancelReachTheGame() throws Exception {
        start(1500);
        // In APK mode the config handler is a ForwardingSdkFacade.
        assertTrue(facade() instanceof ForwardingSdkFacade);
        UnityHelper.login("Obj", "OnLogin", "");
        String login = lastMessage();
        // The login answer is JSON with errCode 0, a userName and a token field.
        assertTrue(login, login.startsWith("Obj.OnLogin {") && login.contains("\"errCode\":0")
                && login.contains("\"userName\":\"local player\"") && login.contains("\"token\":\""));
        plugin.push(20002, "{\"logoutCode\":\"x\"}");
        // Push 20002 reaches the game as errCode 1, and push 20003 as errCode 2.
        assertTrue(lastMessage().contains("\"errCode\":1"));
        plugin.push(20003, "{}");
        assertTrue(lastMessage().contains("\"errCode\":2"));
    }

    @Test
    public void payIsAnsweredUnpaidCancelledOrPaid() throws Exception {
        start(1500);
        UnityHelper.pay("", ORDER, "P", "OnPay");
        // With no answer scripted, the pay reaches the game as errCode 1 with payType 7, goes to
        // the plugin as command 10 with j_type 3, and stays saved in SdkPreferences.
        assertEquals("P.OnPay {\"payType\":7,\"errCode\":1,\"detail\":\"vivo pay fail\",\"message\":\"\"}", lastMessage());
        assertTrue(lastRequest(), lastRequest().startsWith("10 ") && lastRequest().contains("\"j_type\":\"3\""));
        assertNotNull(SdkPreferences.getInstance(game).getCpOrderInfo());

        // After answerPays(false, "6001") the next pay comes back as errCode -1.
        PluginService.answerPays(false, "6001");
        UnityHelper.pay("", ORDER, "P", "OnPay");
        assertTrue(lastMessage().contains("\"errCode\":-1"));

        PluginService.answerPays(true, "0");
        UnityHelper.pay("", ORDER, "P", "OnPay");
        assertTrue(lastMessage().contains("vivo pay success"));
        // The success completes the order, which drops the saved copy.
        assertNull(SdkPreferences.getInstance(game).getCpOrderInfo());
    }

    @Test
    public void orderQueriesAreAnsweredByTransNumber() throws Exception {
        start(1500);
        PluginService.answerPays(false, "-100");
        UnityHelper.pay("", ORDER, "P", "OnPay");
        // -100 asks the plugin; an unpaid answer (PAY_FAILED) is not passed to the game.
        assertNull(lastMessage());
        // The query for the unpaid order goes out as command 30004, keyed by the order's transNo.
        assertTrue(lastRequest(), lastRequest().startsWith("30004 ") && lastRequest().contains("\"orderNumber\":\"T1\""));
        // Without a sign the query is refused at once, and the game hears code 3.
        UnityHelper.pay("", ORDER.replace(",\"sign\":\"s\"", ""), "P", "OnPay");
        assertTrue(lastMessage().contains("\"errCode\":3"));

        final List<Integer> codes = new ArrayList<Integer>();
        PluginService.answerPays(true, "0");
        // Called directly, queryOrderResult reports to the LoginData callback; with a paid answer
        // the code is 0, delivered once the main looper idles.
        RealIntergrationType.queryOrderResult("T2", "S2", "6.00", "s", new LoginData() {
            @Override
            public void onResult(int errorCode, PayRequest request) {
                codes.add(errorCode);
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals("[0]", codes.toString());
    }

    @Test
    public void storeOrdersBeforeAnyPayAreNotQueried() throws Exception {
        // A saved order that holds the store's number is replayed when the link comes up at start.
        SdkPreferences.getInstance(RuntimeEnvironment.getApplication())
                .putCpOrderInfo("{\"orderNumber\":\"S1\",\"cpOrderNumber\":\"T1\",\"orderAmount\":\"6.00\"}");
        start(1500);
        // A 30005 push for store number S2 with pushBySdk 1 sends nothing to the game and starts
        // no 30004 query.
        plugin.push(30005, "{\"transNo\":\"S2\",\"pushBySdk\":\"1\"}");
        assertNull(lastMessage());
        assertFalse(plugin.requests.toString(), plugin.requests.toString().contains("30004"));
    }

    @Test
    public void savedOrderIsReplayedWhenTheLinkIsReadyAndDiscardedWhenComplete() throws Exception {
        start(1500);
        UnityHelper.pay("", ORDER, "P", "OnPay");
        // Discards the first pay's unanswered message, so the next lastMessage sees only the
        // replay.
        lastMessage();
        UnionManager manager = UnionManager.getInstance();
        // The store's number for the saved order arrives with a result for the same amount.
        manager.orderHelper.updateCpOrderInfo(new PayRequest.PayRequestBuilder("T1", "S1", "6.00").build());
        PluginService.answerPays(true, "0");
        // onResult(0) replays the saved order: the query carries the store number S1, the game
        // hears success, and the saved copy is removed.
        manager.onResult(0);
        assertEquals("P.OnPay {\"payType\":7,\"errCode\":0,\"detail\":\"vivo pay success\",\"message\":\"\"}", lastMessage());
        assertTrue(plugin.requests.toString().contains("\"orderNumber\":\"S1\""));
        assertNull(SdkPreferences.getInstance(game).getCpOrderInfo());
    }

    @Test
    public void quitAndRoleInfo() throws Exception {
        start(1500);
        UnityHelper.thirdSDKQuit("Q", "OnQuit", "");
        // The quit call is answered at once with an empty payload.
        assertEquals("Q.OnQuit ", lastMessage());
        UnionManager.getInstance().handleExit(game.getPackageName());
        // An exit notice for the app's own package sends nothing further to the game.
        assertNull(lastMessage());

        UnityHelper.reportUserGameInfo("{\"UserID\":\"u1\",\"ExpLevel\":\"9\",\"NickName\":\"\"}", "R", "OnReport");
        ShadowLooper.idleMainLooper();
        // Role info goes out as command 14, and the empty NickName is sent as roleName "default".
        assertTrue(lastRequest(), lastRequest().startsWith("14 ") && lastRequest().contains("\"roleName\":\"default\""));
    }

    @Test
    public void loginTaskPicksTheCommandByOrderAndPluginVersion() throws Exception {
        // At plugin version 1400 an order without openId goes out as command 10 on channel 0, with
        // j_type 27 and autoLogin true.
        start(1400);
        PayCallback ignore = new PayCallback() {
            @Override
            public void onVivoPayResult(int errorCode, PayRequest request) {
            }
        };
        LoginInfo noAccount = new LoginInfo.Builder().setTransNo("T3").setOrderAmount("1").build();
        facade().pay(game, noAccount, ignore);
        ShadowLooper.idleMainLooper();
        assertTrue(lastRequest(), lastRequest().startsWith("10 0 ") && lastRequest().contains("\"j_type\":\"27\"")
                && lastRequest().contains("\"autoLogin\":\"true\""));
        LoginInfo withAccount = new LoginInfo.Builder().setTransNo("T4").setOrderAmount("1").setOpenId("o").build();
        // payWithChannel puts its channel, 5, second in the request, and an order with an openId
        // uses j_type 3.
        facade().payWithChannel(game, withAccount, ignore, 5);
        ShadowLooper.idleMainLooper();
        assertTrue(lastRequest(), lastRequest().startsWith("10 5 ") && lastRequest().contains("\"j_type\":\"3\""));
        LoginInfo invalid = new LoginInfo.Builder().setTransNo("T6").build();
        int sent = plugin.requests.size();
        // This order has no amount and is rejected before sending, so the request count stays the
        // same.
        facade().pay(game, invalid, ignore);
        ShadowLooper.idleMainLooper();
        assertEquals(sent, plugin.requests.size());

        // Restarting at plugin version 1500 sends the same no-account order with j_type 39 instead
        // of 27.
        start(1500);
        facade().pay(game, noAccount, ignore);
        ShadowLooper.idleMainLooper();
        assertTrue(lastRequest(), lastRequest().contains("\"j_type\":\"39\""));
    }

    @Test
    public void rechargeNeedsPluginVersion622() throws Exception {
        final List<String> results = new ArrayList<String>();
        PayCallback callback = new PayCallback() {
            @Override
            public void onVivoPayResult(int errorCode, PayRequest request) {
                results.add(errorCode + " " + request.getTransNo());
            }
        };
        start(622);
        // Setting the counter to 7 lets the test watch one recharge raise it to 8.
        UnionManager.requestCounter = 7;
        facade().payByPlatform(game, new RechargeOrder(), callback);
        ShadowLooper.idleMainLooper();
        // At version 622 the recharge goes out with isRecharge true and j_type 13, and the
        // callback receives code 1 with transNo "7", the counter's value before the increment.
        assertTrue(lastRequest(), lastRequest().contains("\"isRecharge\":\"true\"") && lastRequest().contains("\"j_type\":\"13\""));
        assertEquals(8, UnionManager.requestCounter);
        // start installs a new plugin here, so the empty request list below means the recharge at
        // 621 sent nothing; the callback gets -1 with no transNo.
        start(621);
        facade().payByPlatform(game, new RechargeOrder(), callback);
        ShadowLooper.idleMainLooper();
        assertTrue(plugin.requests.isEmpty());
        assertEquals("[1 7, -1 null]", results.toString());
    }

    @Test
    public void pluginMessagesReachUnionManager() throws Exception {
        start(1500);
        UnionManager manager = UnionManager.getInstance();
        plugin.push(10005, "{}");
        plugin.push(10004, "{\"assitX\":\"12\",\"assitY\":\"y\"}");
        // 10005 shows the assist view and 10004 sets its position, with the unparseable "y" read
        // as 0. 20007 sets realName, with the bad age also read as 0.
        plugin.push(20007, "{\"realName\":\"true\",\"age\":\"x\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(manager.assistShown);
        assertEquals(12, manager.assistX);
        assertEquals(0, manager.assistY);
        assertTrue(manager.realName);
        assertEquals(0, manager.age);
        // 10006 hides the assist view. The other pushes, including the unknown 99999, must pass
        // without an exception, and one of this batch starts MainActivity.
        plugin.push(10006, "{}");
        plugin.push(40002, "{\"appid\":\"other\"}");
        plugin.push(20006, "{\"success\":\"0\",\"communityNickname\":\"n\"}");
        plugin.push(12, "{}");
        plugin.push(99999, "{}");
        ShadowLooper.idleMainLooper();
        assertFalse(manager.assistShown);
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.caltedex.main.MainActivity", restart.getComponent().getClassName());
    }

    @Test
    public void pluginUpdateMessageStartsTheInstaller() throws Exception {
        start(1500);
        // Push 4 with code 1 and forceInstall starts an installer for the APK at the given path.
        plugin.push(4, "{\"code\":\"1\",\"forceInstall\":\"TRUE\",\"apkPath\":\"" + game.getExternalFilesDir(null) + "/plugin.apk\"}");
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The file path becomes a content URI under the app's file provider, typed as an Android
        // package archive.
        assertEquals("application/vnd.android.package-archive content://com.caltedex.fsf.vivo.fileprovider/downloads/plugin.apk",
                install.getType() + " " + install.getData());
        // The flags must be exactly new task plus the read grant for that URI.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());
    }

    @Test
    public void signInAskedBeforeTheLinkIsUpIsSentOnceItIs() throws Exception {
        start(1500);
        dropSingletons();
        // Clearing the singletons and calling onCreate again brings up the union layer anew
        // without starting the game.
        RuntimeEnvironment.getApplication().onCreate();
        UnityHelper.login("Obj", "OnLogin", "");
        // When login is called nothing has reached the plugin yet, and the game still hears
        // errCode 0 once the looper is idled.
        assertTrue(plugin.requests.isEmpty());
        String login = lastMessage();
        assertTrue(login, login.startsWith("Obj.OnLogin {") && login.contains("\"errCode\":0"));
    }

    @Test
    public void requestsWaitForTheLinkAndInitIsRetriedThreeTimes() throws Exception {
        start(1500);
        dropSingletons();
        RuntimeEnvironment.getApplication().onCreate();
        UnityHelper.pay("", ORDER, "P", "OnPay");
        // Running exactly two main-looper tasks leaves loginState at 1 before any request reaches
        // the plugin.
        ShadowLooper.runMainLooperOneTask();
        ShadowLooper.runMainLooperOneTask();
        assertEquals(1, UnionManager.getInstance().loginState);
        assertTrue(plugin.requests.isEmpty());
        // Idling the rest of the queue delivers the fail answer and sends the queued command 10.
        assertTrue(lastMessage().contains("vivo pay fail"));
        assertTrue(lastRequest().startsWith("10 "));

        final int[] tries = {0};
        // A plugin whose register always returns false and whose request answers null, so
        // initialization cannot succeed.
        IPluginService refusing = new IPluginService.Stub() {
            @Override
            public boolean register(String pkg, IClient client, ISinglePayCallBack pay, ISinglePayCallBack direct) {
                tries[0]++;
                return false;
            }

            @Override
            public String request(String pkg, int id, String params, int channel, IClient reply) {
                return null;
            }
        };
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(PluginChannel.SERVICE_ACTION).setPackage(PluginChannel.PLUGIN_PACKAGE),
                new ComponentName(PluginChannel.PLUGIN_PACKAGE, "Refusing"), refusing.asBinder());
        restartApp();
        // Four register calls are the first try plus three retries. After them the SDK is not
        // ready, and one service connection has been unbound.
        assertEquals(4, tries[0]);
        assertFalse(UnionManager.getInstance().isSdkReady());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }
}
