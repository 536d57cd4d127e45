package invoker;

import app.bridge.RequestDispatcher;

class ClientStub extends com.vivo.plugin.aidl.IClient.Stub {
    final PluginChannel invoker;

    ClientStub(PluginChannel loginSdkInvoker) {
        this.invoker = loginSdkInvoker;
    }
    @Override
    public void onClientRequest(int type, String packageName) {
        // Binder stub: every client request goes straight to the dispatcher with the flag true.
        RequestDispatcher.getInstance().dispatch(type, packageName, true);
    }
}
