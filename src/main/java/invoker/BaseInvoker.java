/*
 * Abstract base for invokers. It holds the app id, version code, application context and an
 * optional result callback, and leaves invoke to subclasses. registerPackage records this app's
 * package name with the shared PackageRegistry.
 */
package invoker;

import android.content.Context;

import com.vivo.unionsdk.PackageRegistry;

public abstract class BaseInvoker {
    protected String appId;
    protected int versionCode;
    protected Context context;
    protected InvokeCallback callback;

    public abstract void invoke();

    public BaseInvoker(Context context, String appId, int versionCode, InvokeCallback callback) {
        // Only the application context is kept, so the invoker never holds an Activity; a null
        // context throws here.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.versionCode = versionCode;
        this.callback = callback;
    }

    public void registerPackage() {
        PackageRegistry.getInstance().register(context.getPackageName());
    }

    public String getAppId() {
        return appId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public interface InvokeCallback {
        public void onResult(int result);
    }
}
