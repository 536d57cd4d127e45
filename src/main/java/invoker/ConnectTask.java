/*
 * Runnable that stores a login result in PluginManager under this app's package name, then passes
 * it to UnionManager.
 */
package invoker;

import account.LoginResult;
import account.PluginManager;

import union.core.UnionManager;

class ConnectTask implements Runnable {
    final ApkInvoker invoker;
    final LoginResult loginResult;

    ConnectTask(ApkInvoker invoker,
                      LoginResult loginResult) {
        this.invoker = invoker;
        this.loginResult = loginResult;
    }
    @Override
    public void run() {
        // The context is read through invoker.channel, so that channel must be set before the task
        // runs.
        PluginManager.getInstance().setLoginResult(
                invoker.channel.context.getPackageName(), loginResult, null);
        UnionManager.getInstance().onLoginResult(loginResult);
    }
}
