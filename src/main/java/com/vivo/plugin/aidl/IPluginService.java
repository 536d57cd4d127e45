package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The store plugin's service. register gives it the app's client and pay callbacks; request sends
 * one message (id, JSON params and pay channel) and returns the plugin's immediate reply, while later answers
 * come through the reply client.
 */
public interface IPluginService extends IInterface {
    boolean register(String packageName, IClient client, ISinglePayCallBack payCallback,
                     ISinglePayCallBack directPayCallback);

    String request(String packageName, int id, String params, int channel, IClient reply);

    abstract class Stub extends Binder implements IPluginService {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IPluginService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPluginService asInterface(IBinder binder) {
            return binder == null ? null : (IPluginService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
