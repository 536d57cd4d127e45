/*
 * Implements SdkFacade by passing every call, with its arguments unchanged, to the UnionManager
 * singleton, which it fetches afresh on each call. It keeps no state of its own, so call order and
 * argument checks are left to UnionManager. Only getAppId returns a value, and it hands back
 * UnionManager's result as is.
 */
package facade;

import android.app.Activity;
import android.content.Context;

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

import union.core.UnionManager;

/**
 * Stateless, since there are no fields: several instances behave the same because each call looks
 * up the singleton.
 */
public class ForwardingSdkFacade implements SdkFacade {
    @Override
    public void openLogin(Activity activity) {
        UnionManager.getInstance().openLogin(activity);
    }

    @Override
    public void destroy() {
        UnionManager.getInstance().destroy();
    }

    @Override
    public void reportEvent(Activity activity, String roleId, String roleLevel, String roleName, String serviceAreaName) {
        UnionManager.getInstance().reportEvent(activity, roleId, roleLevel, roleName, serviceAreaName);
    }

    @Override
    public String getAppId(Context context) {
        // Returns UnionManager's answer untouched, with no default supplied here.
        return UnionManager.getInstance().getAppId(context);
    }

    @Override
    public void payWithhold(Activity activity, LoginInfo loginInfo, PayCallback payCallback) {
        UnionManager.getInstance().payWithhold(activity, loginInfo, payCallback);
    }

    @Override
    public void payWithChannel(Activity activity, LoginInfo loginInfo, PayCallback payCallback, int channel) {
        // channel is forwarded as given, with no range check here.
        UnionManager.getInstance().payWithChannel(activity, loginInfo, payCallback, channel);
    }

    @Override
    public void openVivoGame(Activity activity) {
        UnionManager.getInstance().openVivoGame(activity);
    }

    @Override
    public void openAccountPage(Activity activity, LoginListener loginListener) {
        UnionManager.getInstance().openAccountPage(activity, loginListener);
    }

    @Override
    public void init(Context context, String appId, boolean debug, ConfigInfo configInfo) {
        // Unlike VivoSdkFacade, this keeps no context or start time, so init leaves this object
        // unchanged.
        UnionManager.getInstance().init(context, appId, debug, configInfo);
    }

    @Override
    public void setLoginCallback(LoginCallback loginCallback) {
        UnionManager.getInstance().setLoginCallback(loginCallback);
    }

    @Override
    public void showExitDialog(Activity activity, ExitCallback exitCallback) {
        // Exit dialog handling is left wholly to UnionManager. The null checks that VivoSdkFacade
        // makes on activity and callback are not repeated here.
        UnionManager.getInstance().showExitDialog(activity, exitCallback);
    }

    @Override
    public void pay(Activity activity, LoginInfo loginInfo, PayCallback payCallback) {
        UnionManager.getInstance().pay(activity, loginInfo, payCallback);
    }

    @Override
    public void checkAuth(Activity activity, AuthCallback authCallback) {
        UnionManager.getInstance().checkAuth(activity, authCallback);
    }

    @Override
    public void onFunctionUnsupported(FunctionType.Item item) {
        // Shows nothing itself, whereas VivoSdkFacade shows a toast for the same call.
        UnionManager.getInstance().onFunctionUnsupported(item);
    }

    @Override
    public void queryUserInfo(Context context, String first, String second, UserInfoCallback userInfoCallback) {
        UnionManager.getInstance().queryUserInfo(context, first, second, userInfoCallback);
    }

    @Override
    public void setOrderProcessor(OrderProcessor orderProcessor) {
        UnionManager.getInstance().setOrderProcessor(orderProcessor);
    }

    @Override
    public void queryOrder(LoginEvent loginEvent, LoginData queryOrderCallback) {
        // The LoginData argument is the callback for the order result and is passed on unchanged.
        UnionManager.getInstance().queryOrder(loginEvent, queryOrderCallback);
    }

    @Override
    public void handleOrder(PayRequest payRequest) {
        UnionManager.getInstance().handleOrder(payRequest);
    }

    @Override
    public void setStatusCallback(StatusCallback statusCallback) {
        UnionManager.getInstance().setStatusCallback(statusCallback);
    }

    @Override
    public void payByPlatform(Activity activity, RechargeOrder rechargeOrder, PayCallback payCallback) {
        // The recharge order and callback go straight through, whereas VivoSdkFacade answers the
        // callback at once without paying.
        UnionManager.getInstance().payByPlatform(activity, rechargeOrder, payCallback);
    }
}
