/*
 * Invoker for direct SDK use. invoke sets the SDKTOSDK log tag and reports 0 to the callback at
 * once, with no connection step.
 */
package invoker;

import android.content.Context;

import util.Logger;

public class SdkToSdkInvoker extends BaseInvoker {
    public SdkToSdkInvoker(Context context, String appId, int versionCode,
                           InvokeCallback callback) {
        super(context, appId, versionCode, callback);
    }

    @Override
    public void invoke() {
        Logger.logTag(Logger.LogTag.SDKTOSDK);

        // The callback is optional, so a null one is skipped.
        if (callback != null) {
            callback.onResult(0);
        }
    }

    @Override
    public void registerPackage() {
        super.registerPackage();
    }
}
