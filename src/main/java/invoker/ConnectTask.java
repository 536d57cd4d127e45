package invoker;

import account.LoginResult;
import account.PluginManager;

import union.core.UnionManager;

class ConnectTask implements Runnable {
    final ApkInvoker invoker;
    final LoginResult pluginInfo;

    ConnectTask(ApkInvoker sdkToApkInvoker,
                      LoginResult loginResult) {
        this.invoker = sdkToApkInvoker;
        this.pluginInfo = loginResult;
    }
    @Override
    public void run() {
        // Stores the login result under this app's package name before UnionManager is told of it.
        PluginManager.getInstance().setLoginResult(
                invoker.channel.context.getPackageName(), pluginInfo, null);
        UnionManager.getInstance().onLoginResult(pluginInfo);
    }
}
