/*
 * Declares the operations a game calls for login, payment, order lookup, exit and reporting.
 * Callers can switch between ForwardingSdkFacade, which hands each call to UnionManager, and
 * VivoSdkFacade, which handles the calls locally or leaves them empty.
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

public interface SdkFacade {
    public void openLogin(Activity activity);

    public void destroy();

    public void reportEvent(Activity activity, String roleId, String roleLevel, String roleName, String serviceAreaName);

    /**
     * The only operation that returns a value.
     */
    public String getAppId(Context context);

    public void payWithhold(Activity activity, LoginInfo loginInfo, PayCallback payCallback);

    public void payWithChannel(Activity activity, LoginInfo loginInfo, PayCallback payCallback, int channel);

    public void openVivoGame(Activity activity);

    public void openAccountPage(Activity activity, LoginListener loginListener);

    /**
     * In VivoSdkFacade, init stores the context and start time that onFunctionUnsupported and the
     * exit dialog's confirm step read later, so init should come first.
     */
    public void init(Context context, String appId, boolean debug, ConfigInfo configInfo);

    public void setLoginCallback(LoginCallback loginCallback);

    public void showExitDialog(Activity activity, ExitCallback exitCallback);

    public void pay(Activity activity, LoginInfo loginInfo, PayCallback payCallback);

    public void checkAuth(Activity activity, AuthCallback authCallback);

    public void onFunctionUnsupported(FunctionType.Item item);

    public void queryUserInfo(Context context, String first, String second, UserInfoCallback userInfoCallback);

    public void setOrderProcessor(OrderProcessor orderProcessor);

    /**
     * In ReOrderHelper, the matching LoginData receives onResult with an order status code and
     * either a PayRequest or null.
     */
    public void queryOrder(LoginEvent loginEvent, LoginData queryOrderCallback);

    public void handleOrder(PayRequest payRequest);

    public void setStatusCallback(StatusCallback statusCallback);

    public void payByPlatform(Activity activity, RechargeOrder rechargeOrder, PayCallback payCallback);
}
