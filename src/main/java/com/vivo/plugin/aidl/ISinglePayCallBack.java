package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The plugin's answer to one pay: transNo is the key the pay was sent under.
 */
public interface ISinglePayCallBack extends IInterface {
    void onPayResult(String transNo, boolean result, String errorCode, String message, String extra);

    abstract class Stub extends Binder implements ISinglePayCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ISinglePayCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
