/*
 * Implements SdkFacade locally. Login and the account page go through WebManager, payments go
 * through PayManager, and the game store opens through a deep link, while several methods are
 * empty or answer at once. init stores the context and start time and reports a statistics record,
 * and the exit dialog's confirm listener later reads those fields to report play time. Login, auth
 * and platform-pay callbacks are answered synchronously with fixed values.
 */
package facade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import app.bridge.IntentLauncher;

import java.util.HashMap;

import stats.ContextUtils;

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

import pay.PayManager;

import union.core.WebManager;

import util.Logger;

public class VivoSdkFacade implements SdkFacade {
  /**
   * Set only by init and read by onFunctionUnsupported and ExitConfirmListener, so both need init
   * to have run first.
   */
  Context context;
  /**
   * Milliseconds at init. ExitConfirmListener subtracts this from the confirm time to get the
   * session length.
   */
  long startTime;

  @Override
  public void openLogin(Activity activity) {
    WebManager.getInstance().openWebUrl(activity, "https://joint.vivo.com.cn/game-subaccount-login", 0);
    ContextUtils.reportEvent(activity, "196", "1");
  }

  @Override
  public void destroy() {
  }

  @Override
  public void reportEvent(Activity activity, String roleId, String roleLevel, String roleName, String serviceAreaName) {
  }

  @Override
  public String getAppId(Context context) {
    // Looks up the id by the given context's package name, not by the context stored in init.
    return ContextUtils.getAppId(context, context.getPackageName());
  }

  @Override
  public void payWithhold(Activity activity, LoginInfo loginInfo, PayCallback payCallback) {
    Logger.warn("WebConnector", "payWithhold, un support operator");
  }

  @Override
  public void payWithChannel(Activity activity, LoginInfo loginInfo, PayCallback payCallback, int channel) {
    PayManager.getInstance().startPayWithChannel(activity, loginInfo, payCallback, channel);
  }

  @Override
  public void openVivoGame(Activity activity) {
    // Raw map of string query parameters in which both the source and the target package are the
    // calling activity's own package.
    HashMap params = new HashMap();
    params.put("j_type", "1");
    params.put("t_from", activity.getPackageName());
    params.put("pkgName", activity.getPackageName());
    params.put("origin", "841");
    params.put("union_origin", "118");
    IntentLauncher.launch(activity, "vivogame://game.vivo.com/openjump", activity.getPackageName(), params);
  }

  @Override
  public void openAccountPage(Activity activity, LoginListener loginListener) {
    WebManager.getInstance().addCallback(activity, loginListener);
  }

  @Override
  public void init(Context context, String appId, boolean debug, ConfigInfo configInfo) {
    WebManager.getInstance().init(context, appId, debug, configInfo);
    this.context = context;
    this.startTime = System.currentTimeMillis();
    // The start record carries no measured value; it pairs with the play-time record that is sent
    // when exit is confirmed.
    HashMap data = new HashMap();
    data.put("startTime", String.valueOf(this.startTime));
    data.put("key", "108");
    data.put("value", "--");
    ContextUtils.reportStatistics(data, this.context, 1, this.context.getPackageName(), null);
  }

  @Override
  public void setLoginCallback(LoginCallback loginCallback) {
    // Answers at once with false and two empty strings, and does not keep the callback.
    loginCallback.onResult(false, "", "");
  }

  @Override
  public void showExitDialog(Activity activity, ExitCallback exitCallback) {
    // Does nothing when either argument is null, so in that case the callback is never called.
    if (activity != null && exitCallback != null) {
      AlertDialog exitDialog = new AlertDialog.Builder(activity).setTitle("确定要退出游戏吗？").setNegativeButton("取消", new ExitCancelListener(this, exitCallback)).setPositiveButton("确认退出", new ExitConfirmListener(this, exitCallback)).setCancelable(false).create();
      // The dialog can't be cancelled or closed by an outside touch, so it ends only through a
      // button or the back key, and each of those reaches the ExitCallback.
      exitDialog.setCanceledOnTouchOutside(false);
      exitDialog.setOnKeyListener(new ExitKeyListener(this, exitCallback));
      exitDialog.show();
    }
  }

  @Override
  public void pay(Activity activity, LoginInfo loginInfo, PayCallback payCallback) {
    PayManager.getInstance().startPay(activity, loginInfo, payCallback);
  }

  @Override
  public void checkAuth(Activity activity, AuthCallback authCallback) {
    // Grants auth immediately without any check.
    authCallback.onAuth();
  }

  @Override
  public void onFunctionUnsupported(FunctionType.Item item) {
    Toast.makeText(this.context, "非vivo手机暂不支持此功能", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void queryUserInfo(Context context, String first, String second, UserInfoCallback userInfoCallback) {
  }

  @Override
  public void setOrderProcessor(OrderProcessor orderProcessor) {
  }

  @Override
  public void queryOrder(LoginEvent loginEvent, LoginData queryOrderCallback) {
  }

  @Override
  public void handleOrder(PayRequest payRequest) {
  }

  @Override
  public void setStatusCallback(StatusCallback statusCallback) {
  }

  @Override
  public void payByPlatform(Activity activity, RechargeOrder rechargeOrder, PayCallback payCallback) {
    // Answers at once with result code -11 and null data, and no payment starts.
    payCallback.onVivoPayResult(-11, null);
  }
}
