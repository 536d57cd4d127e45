/*
 * Forwards each game call to the store SDK facade. initialize records the app id under the package
 * name and sets up SwitchPolicyManager with default options. Every other method then fetches the
 * facade again through facade() rather than caching it.
 */
package api;

import android.app.Activity;
import android.app.Application;

import facade.SdkFacade;
import stats.ContextUtils;
import union.core.SwitchPolicyManager;

/**
 * Static entry points the game calls. Each one goes to the facade that SwitchPolicyManager picked
 * at initialize.
 */
public class VivoSdk {
    public static void initialize(Application application, String appId, boolean debug) {
        ContextUtils.putAppId(application.getPackageName(), appId);
        // A fresh ConfigInfo leaves appType at -1 and appId unset, the defaults that ConfigInfo
        // describes.
        SwitchPolicyManager.getInstance().initSdk(application, appId, debug, new ConfigInfo());
    }

    public static void login(Activity activity, LoginListener loginListener) {
        facade().openAccountPage(activity, loginListener);
    }

    public static void initLogin(Activity activity) {
        facade().openLogin(activity);
    }

    public static void pay(Activity activity, LoginInfo loginInfo, PayCallback payCallback) {
        facade().pay(activity, loginInfo, payCallback);
    }

    public static void queryOrder(LoginEvent loginEvent, LoginData queryOrderCallback) {
        facade().queryOrder(loginEvent, queryOrderCallback);
    }

    public static void completeOrder(PayRequest payRequest) {
        facade().handleOrder(payRequest);
    }

    public static void registerOrderResultHandler(OrderProcessor orderProcessor) {
        facade().setOrderProcessor(orderProcessor);
    }

    public static void exit(Activity activity, ExitCallback exitCallback) {
        facade().showExitDialog(activity, exitCallback);
    }

    public static void reportGameInfo(GameInfo gameInfo) {
        // The first argument is null and no area id is passed, because GameInfo keeps only the
        // area name.
        facade().reportEvent(null, gameInfo.getRoleId(), gameInfo.getRoleLevel(), gameInfo.getRoleName(),
                gameInfo.getServiceAreaName());
    }

    private static SdkFacade facade() {
        return SwitchPolicyManager.getInstance().getConfigHandler();
    }
}
