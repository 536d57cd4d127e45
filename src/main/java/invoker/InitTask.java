/*
 * Runnable that starts the plugin service through the channel and logs the outcome. On failure it
 * asks the channel to retry while its retry count is below 3.
 */
package invoker;

import util.Logger;

class InitTask implements Runnable {
    final PluginChannel invoker;

    InitTask(PluginChannel invoker) {
        this.invoker = invoker;
    }
    @Override
    public void run() {
        boolean result = invoker.initService();
        Logger.debug("SdkToApkInvoker", "initInvoker, mApkVersion = "
                + invoker.apkVersion + ", result=" + result);

        // 失败，最大尝试3次
        if (!result && invoker.retryCount < 3) {
            invoker.retryInit();
        }
    }
}
