/*
 * Action handler for RESTART_APP_ID that restarts the app through ContextUtils when the
 * dispatcher's flag is set.
 */
package app.bridge;

import android.content.Context;
import stats.ContextUtils;

public class RestartAppHandler extends ActionRequest {

    public RestartAppHandler() {
        super(UnionConstants.RESTART_APP_ID);
    }

    @Override
    protected void onCallback(Context context, boolean flag) {
        // A false flag makes the callback do nothing; when true, the package name comes from the
        // handed-in context.
        if (flag) {
            ContextUtils.restartApp(context, context.getPackageName());
        }
    }
}
