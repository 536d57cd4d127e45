package invoker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPluginService;

import app.bridge.RequestDispatcher;
import util.Logger;

/**
 * The link to the store plugin app: binds its service, registers the app's client and pay
 * callbacks, and reports the outcome to the callback: 0 when registered, -1 when binding or every
 * try failed.
 */
public class PluginChannel extends BaseInvoker implements ServiceConnection {
    public static final String PLUGIN_PACKAGE = "com.vivo.sdkplugin";
    public static final String SERVICE_ACTION = "com.vivo.sdkplugin.Service";
    final Handler handler = new Handler(Looper.getMainLooper());
    final int apkVersion;
    int retryCount;
    private int channel;
    private IPluginService service;
    private boolean connected;

    public PluginChannel(Context context, String appId, int versionCode, InvokeCallback callback) {
        super(context, appId, versionCode, callback);
        this.apkVersion = versionCode;
    }

    @Override
    public void invoke() {
        Intent intent = new Intent(SERVICE_ACTION).setPackage(PLUGIN_PACKAGE);
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            callback.onResult(-1);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = IPluginService.Stub.asInterface(binder);
        retryCount = 0;
        handler.post(new InitTask(this));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
        connected = false;
    }

    /**
     * One try at registering. A failure after the last retry is reported.
     */
    boolean initService() {
        try {
            connected = service != null && service.register(context.getPackageName(), new ClientStub(this),
                    new PayCallbackStub(this), new PayResultCallback(this));
        } catch (RuntimeException e) {
            Logger.w("SdkToApkInvoker", "register failed: " + e);
            connected = false;
        }
        if (connected) {
            RequestDispatcher.getInstance().attach(context, this);
            callback.onResult(0);
        } else if (retryCount >= 3) {
            callback.onResult(-1);
        }
        return connected;
    }

    void retryInit() {
        retryCount++;
        handler.post(new InitTask(this));
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The pay channel later requests are sent with.
     */
    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Returns the plugin's immediate reply, or null when not connected.
     */
    public String send(int id, String params, IClient reply) {
        if (!connected) {
            return null;
        }
        return service.request(context.getPackageName(), id, params, channel, reply);
    }

    public void destroy() {
        if (service != null) {
            context.unbindService(this);
        }
        service = null;
        connected = false;
    }
}
