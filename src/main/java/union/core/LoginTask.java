/*
 * Runs one login request through UnionManager. If the SDK is not ready, it parks the activity,
 * login info and callback on the manager, sets loginState to 1 and calls waitForInit. Otherwise it
 * validates the request and stores the callback under the login's callback key. It then picks a
 * jump command code from the login type and the installed plugin's version, and dispatches that
 * command for the activity's package before recording the login.
 */
package union.core;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import app.bridge.RequestDispatcher;
import app.bridge.OpenJumpCommand;
import com.vivo.unionsdk.SdkStrings;
import invoker.BaseInvoker;
import invoker.PluginChannel;
import stats.ContextUtils;
import api.LoginInfo;
import api.PayCallback;
import util.SystemUtils;

import java.util.Map;

class LoginTask implements Runnable {
    final UnionManager manager;
    final Activity activity;
    final LoginInfo loginInfo;
    final PayCallback callback;

    LoginTask(UnionManager manager, Activity activity, LoginInfo loginInfo, PayCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.loginInfo = loginInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        OpenJumpCommand command = null;
        Map params = null;
        if (manager.isSdkReady()) {
            // loginState is -1 here even when validation then fails; the value 1 is used only for
            // a request parked until init.
            manager.loginState = -1;

            if (manager.debugMode) {
                Toast.makeText(manager.context, SdkStrings.get("vivosdk+debug%e5%bc%80%e5%85%b3%e5%b7%b2%e6%89%93%e5%bc%80%ef%bc%8c%e8%af%b7%e5%9c%a8release%e7%89%88%e6%9c%ac%e5%85%b3%e9%97%ad%ef%bc%88initSdk%e6%96%b9%e6%b3%95%e4%b8%ad%e7%9a%84debug%e5%8f%82%e6%95%b0%e8%ae%be%e7%bd%ae%e4%b8%bafalse%ef%bc%89"), 1).show();
            }
            // Validation also receives the pay channel; when it fails, nothing is stored, recorded
            // or dispatched.
            boolean validResult = manager.loginValidator.validate(activity, loginInfo, callback, manager.payChannel);
            if (validResult) {
                manager.resetLoginState();

                // Registered before the command is dispatched, so the callback is already in place
                // when the request goes out.
                manager.callbacks.put(loginInfo.getCallbackKey(), callback);

                int versionCode = SystemUtils.getVersionCode(manager.context, PluginChannel.PLUGIN_PACKAGE);

                if (loginInfo.isH5Login()) {
                    params = manager.buildParams(loginInfo);
                    // H5 login is checked before the user id and token, and it always uses command
                    // 45 with the built params.
                    command = new OpenJumpCommand(activity, 45, params);

                } else if (TextUtils.isEmpty(loginInfo.getUserId()) && TextUtils.isEmpty(loginInfo.getAuthToken())) {
                    // plugin versions below 1500 need the channel set on the invoker
                    if (versionCode < 1500) {
                        // Example: with no user id and no token, plugin version 1400 sets channel
                        // 0 on the invoker and uses command 27, while version 1600 leaves the
                        // invoker alone and uses command 39.
                        loginInfo.prepareAutoLogin();
                        BaseInvoker invoker = manager.apkInvoker.getInvoker();
                        if (invoker instanceof PluginChannel) {
                            PluginChannel channel = (PluginChannel) invoker;
                            channel.setChannel(0);

                            params = loginInfo.getParams();
                            command = new OpenJumpCommand(activity, 27, params);
                        }
                    } else {
                        params = loginInfo.getParams();
                        command = new OpenJumpCommand(activity, 39, params);
                    }
                } else {
                    if (versionCode < 1500) {
                        // The channel defaults to 1. A payChannel of -1 keeps that default, and
                        // any other value, such as 3, is used instead.
                        int channel = 1;
                        if (manager.payChannel != -1) {
                            channel = manager.payChannel;
                        }
                        BaseInvoker invoker = manager.apkInvoker.getInvoker();
                        if (invoker instanceof PluginChannel) {
                            PluginChannel pluginChannel = (PluginChannel) invoker;
                            pluginChannel.setChannel(channel);
                        }
                    }

                    // From plugin version 1500 up, no channel is set and only the params and
                    // command 3 are used.
                    params = manager.buildParams(loginInfo);
                    command = new OpenJumpCommand(activity, 3, params);
                }

                manager.recordLoginStart(loginInfo);

                RequestDispatcher.getInstance().dispatch(activity.getPackageName(), command);

                ContextUtils.recordLogin(activity, loginInfo);
            }
        } else {
            // The value 1 marks a login waiting for init. The pending fields hold this request and
            // overwrite any request parked earlier.
            manager.loginState = 1;
            manager.pendingActivity = activity;
            manager.pendingLoginInfo = loginInfo;
            manager.pendingCallback = callback;
            manager.waitForInit(activity);
        }
    }
}
