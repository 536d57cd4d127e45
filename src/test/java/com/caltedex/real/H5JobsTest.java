/*
 * Runs the game's sign-in, pay, quit and role-report calls through UnityHelper in H5 mode, and
 * plays the web page's side by calling the JavaScript bridge the SDK web activity registers. Each
 * job starts a web activity from the game. openedPage idles the looper, takes the started intent
 * and builds the activity from it. close calls the page's close and runs the activity down to
 * destroy. Results reach the game as object, method and JSON entries in UnityPlayer.messages,
 * which lastMessage checks. Recorder replaces the facade held by SwitchPolicyManager to log the
 * order queries, completions and reports it receives, while still passing them on.
 */
package com.caltedex.real;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.caltedex.intergration.IntegrationManager;
import com.caltedex.main.AppNativeBaseActivity;
import com.caltedex.main.GameRunner;
import com.caltedex.utility.UnityHelper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import api.LoginData;
import api.LoginEvent;
import api.OrderProcessor;
import api.PayRequest;
import facade.VivoSdkFacade;
import pay.PayManager;
import union.core.SwitchPolicyManager;
import union.core.WebPageActivity;

/**
 * The H5-mode jobs as the game runs them: UnityHelper → RealIntergrationType → VivoSdk → VivoSdkFacade → the SDK
 * web activity, whose JavaScript interface is called here as the page would call it.
 */
@RunWith(RobolectricTestRunner.class)
public class H5JobsTest extends GameRunner {
    /**
     * Account JSON as the sign-in page hands it to onLogin. authtoken, openid and name reach the
     * game, while openid, extuid and token go into the cashier URL.
     */
    private static final String ACCOUNT = "{\"openid\":\"o1\",\"authtoken\":\"t1\",\"name\":\"Ann\",\"uid\":\"u1\","
            + "\"extuid\":\"e1\",\"token\":\"k1\"}";
    /**
     * Order JSON passed to pay. Its transNo, price and sign show up in order queries as
     * cpOrderNumber, orderAmount and signature.
     */
    private static final String ORDER = "{\"transNo\":\"T1\",\"price\":\"600\",\"productName\":\"Gems\",\"sign\":\"S1\","
            + "\"url\":\"http://127.0.0.1/notify\",\"openId\":\"o1\"}";
    private AppNativeBaseActivity game;

    @Before
    public void start() {
        game = startGame().get();
        shadowOf(game).clearNextStartedActivities(); // the splash's permission request
    }

    @Test
    public void signInAnswersTheGameAndTheUserGoesIntoTheCashierUrl() throws Exception {
        UnityHelper.login("Obj", "OnLogin", "");
        ActivityController<WebPageActivity> page = openedPage();
        // Sign-in loads the fixed login URL in the page's WebView.
        assertEquals("https://joint.vivo.com.cn/game-subaccount-login", shadowOf(webView(page)).getLastLoadedUrl());
        // Code 0 with the account closes the page and answers the game with errCode 0 and the
        // account fields.
        bridge(page).onLogin(0, ACCOUNT);
        assertTrue(page.get().isFinishing());
        JSONObject login = lastMessage("Obj", "OnLogin");
        assertEquals(0, login.getInt("errCode"));
        assertEquals("t1", login.getString("token"));
        assertEquals("o1", login.getString("openId"));
        assertEquals("Ann", login.getString("userName"));

        UnityHelper.login("Obj", "OnLogin", "");
        // The page's codes map to different game codes: 2 gives errCode 1, and -1 gives errCode 2.
        bridge(openedPage()).onLogin(2, null);
        assertEquals(1, lastMessage("Obj", "OnLogin").getInt("errCode"));
        UnityHelper.login("Obj", "OnLogin", "");
        bridge(openedPage()).onLogin(-1, null);
        assertEquals(2, lastMessage("Obj", "OnLogin").getInt("errCode"));

        UnityHelper.pay("", ORDER, "Obj", "OnPay");
        // The cashier URL comes in the webUrl extra. Its fragment holds the signed-in account's
        // fields as key=value pairs joined by &, so this check relies on the sign-in above.
        String cashier = openedPage().get().getIntent().getStringExtra("webUrl");
        assertTrue(Arrays.asList(Uri.parse(cashier).getEncodedFragment().split("&"))
                .containsAll(Arrays.asList("openid=o1", "extuid=e1", "token=k1")));
    }

    @Test
    public void payAnswersTheGameWhenTheCashierPageCloses() throws Exception {
        UnityHelper.pay("", ORDER, "Obj", "OnPay");
        ActivityController<WebPageActivity> page = openedPage();
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().startsWith("https://pay.vivo.com.cn/vcoin/wap/cashier#"));
        // The pay result alone does not answer the game. The answer is only sent when the page
        // closes.
        bridge(page).onPayResult(0, "c1", "V1");
        assertTrue(UnityPlayer.messages.isEmpty());
        close(page);
        assertEquals(0, lastMessage("Obj", "OnPay").getInt("errCode"));

        UnityHelper.pay("", ORDER, "Obj", "OnPay");
        // Closing without any pay result answers errCode -1.
        close(openedPage());
        assertEquals(-1, lastMessage("Obj", "OnPay").getInt("errCode"));

        // An order that is not valid JSON is answered with errCode -10086 and opens no page.
        UnityHelper.pay("", "{", "Obj", "OnPay");
        ShadowLooper.idleMainLooper();
        assertEquals(-10086, lastMessage("Obj", "OnPay").getInt("errCode"));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void ordersReachQueryAndCompletionWhichTheH5SdkLeavesEmpty() throws Exception {
        Recorder sdk = Recorder.install();
        // The app registers its order handler at start; run that again so the recorder holds it.
        IntegrationManager.getIntegrationType().iniApplication(game.getApplication());
        UnityHelper.pay("", ORDER, "Obj", "OnPay");
        ActivityController<WebPageActivity> page = openedPage();
        // Result 0 with order number V0 leads to handleOrder once the page closes, with V0 as the
        // transNo.
        bridge(page).onPayResult(0, "c1", "V0");
        close(page);
        assertEquals("V0", sdk.completed.get(0).getTransNo());
        UnityPlayer.messages.clear();

        UnityHelper.pay("", ORDER, "Obj", "OnPay");
        page = openedPage();
        // The non-zero result -100 leads to queryOrder instead of handleOrder, and so does the
        // processor call with V2, giving two queries numbered V1 and V2. Even the processor's
        // request, which sets only transNo, yields T1, 600 and S1 from the order.
        bridge(page).onPayResult(-100, "c1", "V1");
        close(page);
        sdk.processor.process(new PayRequest.PayRequestBuilder().setTransNo("V2").build());
        assertEquals(2, sdk.queries.size());
        for (int i = 0; i < 2; i++) {
            Map<String, String> query = sdk.queries.get(i).getData();
            assertEquals("V" + (i + 1), query.get("orderNumber"));
            assertEquals("T1", query.get("cpOrderNumber"));
            assertEquals("600", query.get("orderAmount"));
            assertEquals("S1", query.get("signature"));
        }
        assertEquals(1, sdk.completed.size());
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void quitTellsTheGameOnlyOnConfirm() {
        UnityHelper.pay("", ORDER, "Obj", "OnPay");
        ActivityController<WebPageActivity> page = openedPage();
        // Quit shows an exit dialog. The negative button and the back key both dismiss it without
        // a message and leave the pay open.
        UnityHelper.thirdSDKQuit("Obj", "OnQuit", "");
        exitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        UnityHelper.thirdSDKQuit("Obj", "OnQuit", "");
        exitDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(UnityPlayer.messages.isEmpty());
        assertTrue(PayManager.getInstance().isPaying());

        UnityHelper.thirdSDKQuit("Obj", "OnQuit", "");
        // Confirming sends OnQuit with an empty argument, ends the pay and logs event 109 under
        // the ContextUtils tag.
        exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Obj", "OnQuit", ""), Arrays.asList(UnityPlayer.messages.get(0)));
        assertFalse(PayManager.getInstance().isPaying());
        assertTrue(ShadowLog.getLogsForTag("ContextUtils").stream().anyMatch(item -> item.msg.contains("event 109 ")));
        // The quit closed the pay, so its page closing afterwards reports nothing.
        close(page);
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void roleInfoReachesTheSdkAndAMissingKeyAnswersTheReportObject() throws Exception {
        Recorder sdk = Recorder.install();
        // The first report reaches reportEvent as "42 7 default" plus a fixed fourth value, with
        // the empty NickName becoming default. The second lacks ExpLevel, reaches no report and
        // answers Report.OnReport with errCode -20096.
        UnityHelper.reportUserGameInfo("{\"UserID\":\"42\",\"ExpLevel\":\"7\",\"NickName\":\"\"}", "Report", "OnReport");
        UnityHelper.reportUserGameInfo("{\"UserID\":\"42\",\"NickName\":\"Ann\"}", "Report", "OnReport");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("42 7 default 全速飞行一区"), sdk.reports);
        assertEquals(1, UnityPlayer.messages.size());
        assertEquals(-20096, lastMessage("Report", "OnReport").getInt("errCode"));
    }

    /**
     * Resolving the intent through the package manager checks that it targets WebPageActivity as a
     * declared activity.
     */
    private ActivityController<WebPageActivity> openedPage() {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(),
                game.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(WebPageActivity.class, intent).setup();
    }

    private static WebView webView(ActivityController<WebPageActivity> page) {
        // The WebView is expected as the first child of the content frame.
        return (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The object the page reaches as "union". */
    private static WebPageActivity.PageBridge bridge(ActivityController<WebPageActivity> page) {
        // The WebView shadow keeps each object added with addJavascriptInterface under its name.
        return (WebPageActivity.PageBridge) shadowOf(webView(page)).getJavascriptInterface("union");
    }

    private static void close(ActivityController<WebPageActivity> page) {
        bridge(page).close();
        // close asks the page to shut. The lifecycle is then run down to destroy, since a built
        // activity does not go through it on its own.
        page.pause().stop().destroy();
    }

    private static AlertDialog exitDialog() {
        ShadowLooper.idleMainLooper();
        // Idling first lets a posted show run, so the latest dialog is the exit dialog just
        // requested.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static JSONObject lastMessage(String object, String method) throws Exception {
        // Checks the last message's target before parsing its third element as JSON.
        String[] message = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals(object + "." + method, message[0] + "." + message[1]);
        return new JSONObject(message[2]);
    }

    /** The H5 facade, writing down the calls it leaves empty. */
    static class Recorder extends VivoSdkFacade {
        /**
         * Filled by setOrderProcessor, so tests call the same processor the app registered.
         */
        OrderProcessor processor;
        final List<LoginEvent> queries = new ArrayList<LoginEvent>();
        final List<PayRequest> completed = new ArrayList<PayRequest>();
        final List<String> reports = new ArrayList<String>();

        static Recorder install() throws Exception {
            Recorder recorder = new Recorder();
            // policy is the facade SwitchPolicyManager hands calls to. Replacing it on the current
            // instance lasts until dropSingletons discards that instance.
            Field policy = SwitchPolicyManager.class.getDeclaredField("policy");
            policy.setAccessible(true);
            policy.set(SwitchPolicyManager.getInstance(), recorder);
            return recorder;
        }

        /**
         * Each override records its argument and then calls the facade's own method, so the H5
         * behaviour under test is unchanged.
         */
        @Override
        public void setOrderProcessor(OrderProcessor orderProcessor) {
            processor = orderProcessor;
            super.setOrderProcessor(orderProcessor);
        }

        @Override
        public void queryOrder(LoginEvent loginEvent, LoginData queryOrderCallback) {
            queries.add(loginEvent);
            super.queryOrder(loginEvent, queryOrderCallback);
        }

        @Override
        public void handleOrder(PayRequest payRequest) {
            completed.add(payRequest);
            super.handleOrder(payRequest);
        }

        @Override
        public void reportEvent(Activity activity, String first, String second, String third, String fourth) {
            // The four values are joined with single spaces so one string can be compared in
            // assertions.
            reports.add(first + " " + second + " " + third + " " + fourth);
            super.reportEvent(activity, first, second, third, fourth);
        }
    }
}
