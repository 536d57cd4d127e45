package invoker;

import util.Logger;

class PayCallbackStub extends com.vivo.plugin.aidl.ISinglePayCallBack.Stub {
    final PluginChannel invoker;

    PayCallbackStub(PluginChannel payCallbackInvoker) {
        this.invoker = payCallbackInvoker;
    }

    @Override
    public void onPayResult(String t, boolean result,
                               String error_code, String message, String extra) {
        Logger.debug("SdkToApkInvoker", "Compat Signle Pay Callback: payResult, t = "
                + t + ", result_code = " + error_code);
        // Posts to the invoker's handler, so the result is handled on that handler's thread, not
        // the binder thread. message and extra are dropped.
        invoker.handler.post(new PayCallbackTask(
                PayCallbackStub.this, t, result, error_code));
    }
}
