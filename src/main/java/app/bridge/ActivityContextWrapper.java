/*
 * Wraps a base Context so that code receiving it sees the package name given at construction,
 * while activity launches run through the wrapped Activity. Package contexts are built for the
 * activity's own package, and every call not overridden here falls through to the base context.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

class ActivityContextWrapper extends ContextWrapper {
    final ContextHook owner;
    final String packageName;
    final Activity activity;
    ActivityContextWrapper(ContextHook owner, Context base, String packageName, Activity activity) {
        super(base);
        this.owner = owner;
        this.packageName = packageName;
        this.activity = activity;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public void startActivity(Intent intent) {
        // Launching through the Activity keeps the new screen in the activity's task; a plain
        // non-Activity context would need FLAG_ACTIVITY_NEW_TASK for the same call.
        activity.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        activity.startActivity(intent, options);
    }

    // Always resolves the activity's package, whatever name is requested
    @Override
    public Context createPackageContext(String packageName, int flags) throws PackageManager.NameNotFoundException {
        String realPkg = activity.getPackageName();
        return super.createPackageContext(realPkg, flags);
    }
}
