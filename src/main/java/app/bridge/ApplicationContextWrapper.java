/*
 * Gives callers an Application whose lifecycle-callback registration goes to the real Application
 * reached from the base context, so callbacks fire for the app's actual activities. Both methods
 * cast getApplicationContext() to Application and throw ClassCastException if it is anything else.
 */
package app.bridge;

import android.app.Application;
import android.content.Context;

class ApplicationContextWrapper extends Application {
    final ContextHook owner;
    final Context baseContext;
    ApplicationContextWrapper(ContextHook owner, Context base) {
        this.owner = owner;
        this.baseContext = base;
    }
    @Override
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        Application application = (Application) baseContext.getApplicationContext();
        application.registerActivityLifecycleCallbacks(callback);
    }
    @Override
    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        Application application = (Application) baseContext.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(callback);
    }
}
