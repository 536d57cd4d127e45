package invoker;

import android.text.TextUtils;

/**
 * The plugin's answer to a direct pay (one sent with a pay channel). An answer without a trans
 * number carries no pay result.
 */
class PayResultCallback extends com.vivo.plugin.aidl.ISinglePayCallBack.Stub {
    final PluginChannel invoker;

    PayResultCallback(PluginChannel invoker) {
        this.invoker = invoker;
    }

    @Override
    public void onPayResult(String transNo, boolean result, String errorCode, String message, String extra) {
        if (TextUtils.isEmpty(transNo)) {
            invoker.handler.post(new PayResultNullTask(this, result, errorCode));
        } else {
            invoker.handler.post(new PayResultTask(this, transNo, result, errorCode));
        }
    }
}
