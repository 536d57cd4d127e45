/*
 * A singleton that holds login listeners keyed by activity class name and, through
 * ActivityLifecycleTracker, tracks the foreground activity. It reports login outcomes as
 * statistics events and opens web pages through a deep link. init must run first: it stores the
 * application context, package name and app type and registers the tracker, and any later call
 * only logs a warning. currentActivity, activityActive and callbacks are package-private so the
 * tracker can update them.
 */
package union.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.webkit.URLUtil;

import app.bridge.IntentLauncher;
import account.LoginResult;
import stats.ContextUtils;
import api.ConfigInfo;
import api.LoginListener;
import util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WebManager {
    private static WebManager instance;
    private Context context;
    private String packageName;
    private int appType;
    Activity currentActivity = null;
    HashMap callbacks;
    boolean activityActive = false;

    public static synchronized WebManager getInstance() {
        if (instance == null) {
            instance = new WebManager();
        }
        return instance;
    }

    public void init(Context context, String appId, boolean debug, ConfigInfo vivoConfigInfo) {
        if (this.context != null) {
            Logger.w("WebManager", "vivo sdk has initailed!");
            return;
        }
        // The application context is kept, and the cast below requires it to be an Application.
        this.context = context.getApplicationContext();
        this.packageName = this.context.getPackageName();
        this.appType = vivoConfigInfo.getAppType();
        Logger.d("WebManager", "CP invoke init, pkg = " + this.packageName + "  appType = " + this.appType);

        registerLifecycle((Application) this.context);
    }

    private void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
    }

    public void addCallback(Activity activity, LoginListener loginListener) {
        if (activity == null) {
            return;
        }
        if (this.callbacks == null) {
            this.callbacks = new HashMap();
        }

        // Keyed by canonical class name, so a second instance of the same activity class replaces
        // the first listener; the tracker removes the entry when an activity of that class is
        // destroyed.
        this.callbacks.put(activity.getClass().getCanonicalName(), loginListener);
    }

    /**
     * Every registered listener gets the same result. Code 0 with a result means login and code 2
     * means logout. Anything else, including 0 with a null result, counts as cancel. The result is
     * reported once.
     */
    public void dispatchLoginResult(int code, LoginResult result, int disposableAccount) {
        // Before any addCallback the map is null, and nothing is delivered or reported.
        if (this.callbacks != null) {
            for (Map.Entry entry : (Set<Map.Entry>) this.callbacks.entrySet()) {
                LoginListener loginListener = (LoginListener) entry.getValue();
                if (loginListener == null) {
                    continue;
                }
                if (entry.getKey() instanceof String) {
                    Logger.i("WebManager", "callbackKey = " + entry.getKey());
                }
                Logger.i("WebManager", "callback = " + loginListener.toString());
                if (code == 0 && result != null) {
                    loginListener.onVivoAccountLogin(result.getNickname(), result.getOpenId(), result.getAuthToken());
                } else if (code == 2) {
                    loginListener.onVivoAccountLogout(disposableAccount);
                } else {
                    loginListener.onVivoAccountLoginCancel();
                }
            }
            // Example: code 0 with a result reports success with the user id and token; code 2
            // reports nothing; code 5 reports cancel as 1.
            if (code == 0 && result != null) {
                reportLogin(code, result.getUserId(), result.getAuthToken());
            } else if (code != 2) {
                reportLogin(1, null, null);
            }
        }
    }

    private void reportLogin(int code, String openid, String authToken) {
        // "0" for success, "1" for cancel, nothing for logout
        String token = null;
        if (code == 0) {
            token = "0";
        } else if (code != 2) {
            token = "1";
        }
        HashMap params = new HashMap();
        // The event key and custom2 are fixed; only custom1 changes.
        params.put("key", "197");
        params.put("custom1", token);
        params.put("custom2", "5");

        ContextUtils.report(params, this.context, this.appType, this.packageName, openid, authToken);
    }

    public void openWebUrl(Activity activity, String url, int pageType) {
        // Only network URLs pass; anything else returns without launching.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        // Read once into a local, so the null check and the launch use the same value.
        Activity curActivity = currentActivity;
        HashMap params = new HashMap();
        params.put("j_type", String.valueOf(1001));
        params.put("webUrl", url);
        params.put("pageType", String.valueOf(pageType));

        String pkg = activity.getPackageName();
        // The tracked foreground activity is preferred and the caller's activity is used only when
        // none is tracked, while the package name always comes from the caller.
        Activity launchActivity = curActivity == null ? activity : curActivity;
        IntentLauncher.launch(launchActivity, "vivounion://union.vivo.com/openjump", pkg, params);
    }
}
