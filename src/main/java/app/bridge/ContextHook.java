/*
 * Builds wrapper contexts by reflection: each wrap method creates an outer wrapper, builds an
 * inner wrapper from a base context and the package name, then calls the protected
 * ContextWrapper.attachBaseContext to make the inner one the outer one's base. The last successful
 * wrapper of each kind is kept in a field and returned. Every exception in a call is swallowed, so
 * before any success the result is null.
 */
package app.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Method;

public class ContextHook {
    private static final String TAG = "HookUtil";
    /**
     * Holds the last activity wrapper that attached successfully; only wrapActivity writes it.
     */
    private Activity activityContext;
    /**
     * Holds the last application wrapper that attached successfully; only wrapApplication writes
     * it.
     */
    private Application applicationContext;

    /**
     * 包装Application
     *
     * @param context application
     * @return 包装后的Application；失败时返回上一次的结果
     */
    public Application wrapApplication(Context context, String packageName) {
        try {
            ApplicationContextWrapper applicationContextWrapper = new ApplicationContextWrapper(this,
                    context);
            // The inner wrapper starts from the application's base context rather than the
            // application, and also gets the outer wrapper and the original context; a
            // ClassCastException from the Application cast lands in the catch.
            PackageContextWrapper packageContextWrapper = new PackageContextWrapper(this,
                    ((Application) context.getApplicationContext()).getBaseContext(), packageName,
                    applicationContextWrapper, context);
            // attachBaseContext is protected on ContextWrapper, so it is looked up on that class
            // and opened with setAccessible before being invoked.
            Method declaredMethod = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(applicationContextWrapper, packageContextWrapper);
            // Assigned only after invoke returns, so a failure at any earlier step leaves the
            // previous wrapper as the result.
            applicationContext = applicationContextWrapper;
        } catch (Exception e) {
        }
        return applicationContext;
    }

    /**
     * 包装Activity，generate a new ActivityWrapper
     *
     * @param activity activity
     * @return 封装后的ActivityWrapper对象；失败时返回上一次的结果
     */
    public Activity wrapActivity(Activity activity, String packageName) {
        try {
            ActivityWrapper activityWrapper = new ActivityWrapper(this, activity);
            ActivityContextWrapper activityContextWrapper = new ActivityContextWrapper(this,
                    activity.getBaseContext(), packageName, activity);
            Method declaredMethod = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(activityWrapper, activityContextWrapper);
            // Like the application path, the field changes only after attachBaseContext succeeds.
            activityContext = activityWrapper;
        } catch (Exception e) {
        }
        return activityContext;
    }
}
