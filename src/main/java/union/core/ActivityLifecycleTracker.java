/*
 * Keeps WebManager's view of the foreground activity in step with the Android lifecycle. Only a
 * resume of an activity that ActivityFilter accepts marks it current and active, and every other
 * callback clears the active flag. On destroy it also drops that activity as current and removes
 * the login listener that WebManager.addCallback stored under the same class name.
 */
package union.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.vivo.unionsdk.ActivityFilter;

class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    final WebManager manager;

    ActivityLifecycleTracker(WebManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        manager.activityActive = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        manager.activityActive = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (ActivityFilter.isTrackable(activity.getClass().getCanonicalName())) {
            manager.currentActivity = activity;
            manager.activityActive = true;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        manager.activityActive = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        manager.activityActive = false;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        manager.activityActive = false;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        manager.activityActive = false;
        // Compared by identity, so a newer instance of the same class that is already current
        // stays current.
        if (manager.currentActivity == activity) {
            manager.currentActivity = null;
        }
        if (manager.callbacks != null) {
            manager.callbacks.remove(activity.getClass().getCanonicalName());
        }
    }
}
