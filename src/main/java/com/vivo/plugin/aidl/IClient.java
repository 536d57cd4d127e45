package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The app's side of the plugin link: the plugin calls a(id, data) with a message id and its JSON.
 */
public interface IClient extends IInterface {
    void a(int id, String data);

    void onClientRequest(int id, String data);

    class Stub extends Binder implements IClient {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IClient";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * The call the plugin makes; it hands on to onClientRequest.
         */
        @Override
        public void a(int id, String data) {
            onClientRequest(id, data);
        }

        @Override
        public void onClientRequest(int id, String data) {
        }
    }
}
