/*
 * Binder stub that hands each remote request id and data straight to the shared RequestDispatcher,
 * on the calling thread.
 */
package invoker;

import app.bridge.RequestDispatcher;

class ClientStub extends com.vivo.plugin.aidl.IClient.Stub {
    final PluginChannel invoker;

    ClientStub(PluginChannel invoker) {
        this.invoker = invoker;
    }
    @Override
    public void onClientRequest(int id, String data) {
        RequestDispatcher.getInstance().dispatch(id, data, true);
    }
}
