/*
 * Exposes an Activity-typed object that forwards window access, result-producing launches and
 * system-service lookups to the wrapped real Activity. Any Activity method not overridden here
 * runs on this object itself, not on the wrapped one.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

class ActivityWrapper extends Activity {
    final ContextHook owner;
    final Activity activity;
    ActivityWrapper(ContextHook owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }
    @Override
    public Window getWindow() {
        return activity.getWindow();
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }
    @Override
    public Object getSystemService(String name) {
        return activity.getSystemService(name);
    }
}
