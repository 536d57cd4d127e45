/*
 * Singleton between the game and an invoker. init picks PluginChannel when the plugin package has
 * a positive version code, SdkToSdkInvoker otherwise, and starts the link; onResult receives its
 * outcome and replays the pending fields. Pay and recharge requests are posted to the main-thread
 * handler as LoginTask and RechargeTask. Pay results come back through onPaySuccess, onPayCanceled
 * and onPayFailed, which take a callback from callbacks by transNo and update the saved order
 * through ReOrderHelper before answering. Most other plugin messages only record state, log, or
 * forward to the listener and callbacks the game set.
 */
package union.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import account.LoginResult;
import api.AuthCallback;
import api.ConfigInfo;
import api.ExitCallback;
import api.FunctionType;
import api.LoginCallback;
import api.LoginData;
import api.LoginEvent;
import api.LoginInfo;
import api.LoginListener;
import api.OrderProcessor;
import api.PayCallback;
import api.PayRequest;
import api.RechargeOrder;
import api.StatusCallback;
import api.UserInfoCallback;
import app.bridge.CacheRequest;
import app.bridge.OpenJumpCommand;
import app.bridge.ReportCache;
import app.bridge.RequestDispatcher;
import app.bridge.UnionConstants;
import com.caltedex.update.DownloadHelper;
import invoker.ApkInvoker;
import invoker.BaseInvoker;
import invoker.PluginChannel;
import invoker.SdkToSdkInvoker;
import reorder.ReOrderHelper;
import stats.ContextUtils;
import util.Logger;
import util.SystemUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK in APK mode: talks to the store plugin app through its invoker. Requests that arrive
 * before the plugin link is up are parked and replayed once it is. Tasks run on the main thread.
 */
public class UnionManager implements BaseInvoker.InvokeCallback {
    private static final String TAG = "UnionManager";
    private static UnionManager instance;
    static int requestCounter = 0;

    Context context;
    String appId;
    /**
     * Set back to 0 whenever the parked request is dropped or replayed.
     */
    int loginState;
    boolean debugMode;
    final LoginValidator loginValidator = new LoginValidator();
    /**
     * -1 means no channel: pay resets it and buildParams then adds no payChannel; payWithChannel
     * sets it for the order it posts.
     */
    int payChannel = -1;
    /** Pay callbacks by order key, oldest first. */
    final Map<String, PayCallback> callbacks = new LinkedHashMap<String, PayCallback>();
    /**
     * Null until init; getInvoker, destroy and the replayed sign-in in onResult call through it,
     * so init must come first.
     */
    ApkInvoker apkInvoker;
    /**
     * The parked activity, order, callback and recharge are cleared together by resetLoginState;
     * pendingLogin is cleared on its own in onResult.
     */
    Activity pendingActivity;
    boolean pendingLogin;
    LoginInfo pendingLoginInfo;
    PayCallback pendingCallback;
    RechargeOrder pendingRechargeOrder;
    /**
     * Rebuilt by init and by setOrderProcessor. A processor set before init goes into a helper
     * without a context, which init then replaces with one built from the context and that saved
     * processor.
     */
    ReOrderHelper orderHelper;
    boolean reportEnabled;

    // What the plugin last told about its assistant window and the player's real-name state.
    boolean assistShown;
    int assistX;
    int assistY;
    boolean realName;
    int age;

    /**
     * Bound to the main looper, so every posted task runs on the UI thread whichever thread posted
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by a successful onResult and cleared by destroy; isSdkReady also wants a connected
     * PluginChannel.
     */
    private boolean ready;
    /**
     * Keeps waitForInit from calling invoke a second time while the link is starting; onResult
     * clears it on either outcome.
     */
    private boolean initializing;
    private OrderProcessor orderProcessor;
    private LoginListener loginListener;
    private LoginCallback loginCallback;
    private ExitCallback exitCallback;

    public static synchronized UnionManager getInstance() {
        if (instance == null) {
            instance = new UnionManager();
        }
        return instance;
    }

    /**
     * Uses the plugin app when it is installed, the in-app invoker otherwise, and starts the link.
     */
    public void init(Context context, String appId, boolean debug, ConfigInfo configInfo) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.debugMode = debug;
        Logger.debug = debug;
        // The helper must exist before the link starts, because a successful onResult calls
        // reprocessSavedOrder on it.
        orderHelper = new ReOrderHelper(this.context, orderProcessor);
        // getVersionCode gives -1 for a missing package: version 1200 selects PluginChannel, while
        // -1 or 0 selects SdkToSdkInvoker.
        int version = SystemUtils.getVersionCode(this.context, PluginChannel.PLUGIN_PACKAGE);
        BaseInvoker invoker = version > 0 ? new PluginChannel(this.context, appId, version, this)
                : new SdkToSdkInvoker(this.context, appId, version, this);
        invoker.registerPackage();
        apkInvoker = new ApkInvoker(invoker);
        Runtime.getRuntime().addShutdownHook(new Thread(new ExitHookTask(this)));
        waitForInit(null);
    }

    /**
     * The invoker's init outcome. On success the saved order, a parked sign-in and any parked
     * request are replayed; a failure destroys the link, and the next request starts it again.
     */
    @Override
    public void onResult(int result) {
        // Cleared on both outcomes so a later waitForInit can start the link again.
        initializing = false;
        if (result != 0) {
            // On failure nothing parked is replayed, and this method leaves the pending fields as
            // they are.
            handler.post(new ReinitTask(this, result));
            return;
        }
        ready = true;
        reportEnabled = true;
        // The saved order is reprocessed before any parked request is posted.
        orderHelper.reprocessSavedOrder();
        if (pendingLogin) {
            pendingLogin = false;
            apkInvoker.login();
        }
        // A parked pay wins: when a pay and a recharge are both parked only the pay is posted, and
        // resetLoginState below drops the recharge. The tasks get the values now because that
        // reset clears the fields before the posted task runs.
        if (pendingLoginInfo != null) {
            handler.post(new LoginTask(this, pendingActivity, pendingLoginInfo, pendingCallback));
        } else if (pendingRechargeOrder != null) {
            handler.post(new RechargeTask(this, pendingRechargeOrder, pendingCallback, pendingActivity));
        }
        resetLoginState();
    }

    boolean isSdkReady() {
        BaseInvoker invoker = apkInvoker == null ? null : apkInvoker.getInvoker();
        // Without the plugin invoker, ready alone decides; an apkInvoker that is null gives a null
        // invoker, which also leaves ready alone to decide.
        return ready && (!(invoker instanceof PluginChannel) || ((PluginChannel) invoker).isConnected());
    }

    /**
     * Drops a parked request.
     */
    void resetLoginState() {
        loginState = 0;
        pendingActivity = null;
        pendingLoginInfo = null;
        pendingCallback = null;
        pendingRechargeOrder = null;
    }

    /**
     * The order's params with the player's credentials, and the pay channel when one is set.
     */
    Map buildParams(LoginInfo loginInfo) {
        // userId and authToken overwrite any params of the same name.
        Map<String, String> params = loginInfo.getParams();
        params.put("userId", loginInfo.getUserId());
        params.put("authToken", loginInfo.getAuthToken());
        // payWithChannel with 3 adds payChannel=3; after pay the field is -1 and the key is left
        // out.
        if (payChannel != -1) {
            params.put("payChannel", String.valueOf(payChannel));
        }
        return params;
    }

    /**
     * Saves the order, so it can be replayed if its result is lost.
     */
    void recordLoginStart(LoginInfo loginInfo) {
        orderHelper.saveCpOrderInfo(loginInfo);
    }

    /**
     * Starts the link unless it is already starting.
     */
    void waitForInit(Activity activity) {
        // Before init apkInvoker is null and nothing happens, so openLogin then only parks the
        // sign-in.
        if (!initializing && apkInvoker != null) {
            initializing = true;
            apkInvoker.getInvoker().invoke();
        }
    }

    void notifyPayResult(int code, PayRequest payRequest, PayCallback callback) {
        // The saved order is updated before the game's callback hears the result; a null request
        // skips that update.
        if (payRequest != null) {
            orderHelper.updateCpOrderInfo(payRequest);
        }
        if (callback != null) {
            callback.onVivoPayResult(code, payRequest);
        }
    }

    void reportExit(boolean enabled, long time, String marker) {
        if (enabled) {
            ContextUtils.reportEvent(context, "109", marker, String.valueOf(time));
        }
    }

    /**
     * The callback kept under the result's key; without a match, the latest one.
     */
    private PayCallback takeCallback(PayRequest payRequest) {
        // With no entry for the transNo, the loop leaves key on the last-inserted key, the newest
        // callback: with callbacks A and B, a result for C takes B. With an empty map remove gives
        // null and notifyPayResult skips the callback.
        String key = payRequest == null ? null : payRequest.getTransNo();
        if (!callbacks.containsKey(key)) {
            for (String latest : callbacks.keySet()) {
                key = latest;
            }
        }
        return callbacks.remove(key);
    }

    public BaseInvoker getInvoker() {
        return apkInvoker.getInvoker();
    }

    public void pay(Activity activity, LoginInfo loginInfo, PayCallback payCallback) {
        payChannel = -1;
        handler.post(new LoginTask(this, activity, loginInfo, payCallback));
    }

    public void payWithChannel(Activity activity, LoginInfo loginInfo, PayCallback payCallback, int channel) {
        payChannel = channel;
        handler.post(new LoginTask(this, activity, loginInfo, payCallback));
    }

    public void payWithhold(Activity activity, LoginInfo loginInfo, PayCallback payCallback) {
        pay(activity, loginInfo, payCallback);
    }

    public void payByPlatform(Activity activity, RechargeOrder rechargeOrder, PayCallback payCallback) {
        handler.post(new RechargeTask(this, rechargeOrder, payCallback, activity));
    }

    public void onPaySuccess(PayRequest payRequest, boolean fromCache) {
        notifyPayResult(0, payRequest, takeCallback(payRequest));
    }

    public void onPayCanceled(PayRequest payRequest, boolean fromCache, boolean dismissed) {
        // fromCache and dismissed are not read; every cancel is reported as -1, as success is 0.
        notifyPayResult(-1, payRequest, takeCallback(payRequest));
    }

    /**
     * A code that is not a number is reported as PAY_FAILED's code.
     */
    public void onPayFailed(PayRequest payRequest, String code, boolean fromCache) {
        // "6000" gives 6000, while null or "abc" gives PAY_FAILED's code.
        int resultCode = SystemUtils.parseInt(code, PayRequest.OrderStatus.PAY_FAILED.getCode());
        notifyPayResult(resultCode, payRequest, takeCallback(payRequest));
    }

    public void dismissPay(String code) {
        Logger.d(TAG, "dismissPay, code = " + code);
    }

    public void setOrderProcessor(OrderProcessor orderProcessor) {
        this.orderProcessor = orderProcessor;
        orderHelper = new ReOrderHelper(context, orderProcessor);
    }

    public void queryOrder(LoginEvent loginEvent, LoginData queryOrderCallback) {
        handler.post(new ResultDispatchTask(this, loginEvent, queryOrderCallback));
    }

    /**
     * An order pushed by the SDK goes to the order processor; a query answer to the waiting query.
     */
    public void onQueryOrderResult(PayRequest payRequest, boolean pushBySdk) {
        // A query answer goes to the helper; a pushed order is ignored when no processor is set.
        if (!pushBySdk) {
            orderHelper.onOrderResult(payRequest);
        } else if (orderProcessor != null) {
            orderProcessor.process(payRequest);
        }
    }

    public void handleOrder(PayRequest payRequest) {
        orderHelper.discardOrder(payRequest);
    }

    public void openAccountPage(Activity activity, LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void openLogin(Activity activity) {
        if (isSdkReady()) {
            apkInvoker.login();
        } else {
            Logger.w(TAG, "openLogin before the plugin is ready");
            // onResult replays the sign-in; repeated calls while waiting only set the same flag
            // and leave a starting link alone.
            pendingLogin = true;
            waitForInit(activity);
        }
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void onLoginResult(LoginResult loginResult) {
        if (loginListener != null) {
            loginListener.onVivoAccountLogin(loginResult.getNickname(), loginResult.getOpenId(), loginResult.getAuthToken());
        }
        if (loginCallback != null) {
            loginCallback.onResult(true, loginResult.getOpenId(), loginResult.getAuthToken());
        }
    }

    public void onLogout(int code) {
        if (loginListener != null) {
            loginListener.onVivoAccountLogout(code);
        }
    }

    public void onLoginCancel(String loginType) {
        if (loginListener != null) {
            loginListener.onVivoAccountLoginCancel();
        }
    }

    /**
     * The plugin asks the player; its answer comes back as an ExitConfirmHandler message.
     */
    public void showExitDialog(Activity activity, ExitCallback exitCallback) {
        this.exitCallback = exitCallback;
        CacheRequest exit = new CacheRequest(UnionConstants.EXIT_CONFIRM_ID);
        exit.putParam("client_pkgname", context.getPackageName());
        RequestDispatcher.getInstance().dispatch(context.getPackageName(), exit);
    }

    public void handleExitConfirm(String clientPackage) {
        if (exitCallback != null) {
            exitCallback.onExitConfirm();
        }
    }

    /**
     * An exit the player did not confirm: the game keeps running.
     */
    public void handleExit(String clientPackage) {
        if (exitCallback != null) {
            exitCallback.onExitCancel();
        }
    }

    public void reportEvent(Activity activity, String roleId, String roleLevel, String roleName, String serviceAreaName) {
        ReportCache report = new ReportCache();
        report.putParam("roleId", roleId);
        report.putParam("roleLevel", roleLevel);
        report.putParam("roleName", roleName);
        report.putParam("serviceAreaName", serviceAreaName);
        RequestDispatcher.getInstance().dispatch(context.getPackageName(), report);
    }

    public String getAppId(Context context) {
        return appId;
    }

    public void openVivoGame(Activity activity) {
        new OpenJumpCommand(activity, 1, null).launchJumpWithType();
    }

    /**
     * The plugin checks the player itself, so the check passes here.
     */
    public void checkAuth(Activity activity, AuthCallback authCallback) {
        // The callback is run at once on the caller's thread, so it must not be null.
        authCallback.onAuth();
    }

    public void onFunctionUnsupported(FunctionType.Item item) {
        Logger.w(TAG, "unsupported function " + item);
    }

    public void queryUserInfo(Context context, String first, String second, UserInfoCallback userInfoCallback) {
        Logger.w(TAG, "queryUserInfo is not offered by the plugin");
    }

    public void setStatusCallback(StatusCallback statusCallback) {
        Logger.w(TAG, "setStatusCallback is not offered by the plugin");
    }

    public void destroy() {
        // ready is cleared before the invoker is torn down so isSdkReady turns false; apkInvoker
        // must exist, so destroy needs init first.
        ready = false;
        apkInvoker.destroy();
    }

    public void onAppIdChecked(String checkedAppId) {
        // checkedAppId must not be null; a mismatch is only logged and init's id is kept.
        if (!checkedAppId.equals(appId)) {
            Logger.w(TAG, "plugin knows app id " + checkedAppId + ", init used " + appId);
        }
    }

    public void showAssist() {
        assistShown = true;
    }

    public void dismissAssist() {
        assistShown = false;
    }

    public void updateAssistPosition(int x, int y) {
        assistX = x;
        assistY = y;
    }

    public void onCommunityInfo(boolean success, String nickname, String avatar) {
        Logger.i(TAG, "community info, success = " + success + ", nickname = " + nickname);
    }

    public void onRealNameInfo(boolean realName, int age) {
        this.realName = realName;
        this.age = age;
    }

    public void installApk(int code, boolean forceInstall, String apkPath) {
        Logger.i(TAG, "plugin update " + apkPath + ", code = " + code + ", force = " + forceInstall);
        // The install is handed on whatever code and forceInstall say; both are only logged.
        DownloadHelper.installApk(context, apkPath, "plugin update");
    }
}
