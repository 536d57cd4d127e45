/*
 * Wraps a base Context so that package-name and application-context queries return the values
 * given at construction, while every other call falls through to the base. The name reported by
 * getPackageName and the package used by createPackageContext come from different sources and can
 * differ.
 */
package app.bridge;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

class PackageContextWrapper extends ContextWrapper {
    final ContextHook owner;
    final String packageName;
    final Application appContext;
    final Context packageSourceContext;
    PackageContextWrapper(ContextHook owner, Context base, String packageName, Application appContext, Context packageSourceContext) {
        super(base);
        this.owner = owner;
        this.packageName = packageName;
        this.appContext = appContext;
        this.packageSourceContext = packageSourceContext;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public Context getApplicationContext() {
        // Returns the Application given at construction instead of the base context's own
        // application context.
        return appContext;
    }

    // Always resolves the package of packageSourceContext, whatever name is requested
    @Override
    public Context createPackageContext(String packageName, int flags) throws PackageManager.NameNotFoundException {
        String realPkg = packageSourceContext.getPackageName();
        return super.createPackageContext(realPkg, flags);
    }
}
