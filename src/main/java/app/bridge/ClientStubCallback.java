/*
 * AIDL IClient stub that hands each incoming code and data pair to the dispatcher, always with the
 * flag false.
 */
package app.bridge;

import com.vivo.plugin.aidl.IClient;

class ClientStubCallback extends IClient.Stub {
    final RequestDispatcher owner;

    ClientStubCallback(RequestDispatcher requestDispatcher) {
        owner = requestDispatcher;
    }

    @Override
    public void a(int code, String data) {
        owner.dispatch(code, data, false);
    }
}
