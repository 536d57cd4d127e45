/*
 * Binder callback for single payments. It logs the trade number and code, then posts a
 * PayCallbackTask to the channel's handler, so the result reaches UnionManager on that handler's
 * thread.
 */
package invoker;

import util.Logger;

class PayCallbackStub extends com.vivo.plugin.aidl.ISinglePayCallBack.Stub {
    final PluginChannel invoker;

    PayCallbackStub(PluginChannel invoker) {
        this.invoker = invoker;
    }

    @Override
    public void onPayResult(String transNo, boolean result,
                               String errorCode, String message, String extra) {
        Logger.debug("SdkToApkInvoker", "Compat Signle Pay Callback: payResult, t = "
                + transNo + ", result_code = " + errorCode);
        // message and extra are dropped; only transNo, result and errorCode reach the task.
        invoker.handler.post(new PayCallbackTask(
                this, transNo, result, errorCode));
    }
}
