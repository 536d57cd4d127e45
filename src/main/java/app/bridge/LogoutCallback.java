/*
 * Callback for a logout event: it reads the logout code from its params and forwards it to
 * UnionManager.
 */
package app.bridge;

import android.content.Context;

import account.PluginManager;
import union.core.UnionManager;
import util.SystemUtils;

public class LogoutCallback extends ActionRequest {

    private static final String LOGOUT_CODE_KEY = "logoutCode";

    public LogoutCallback() {
        super(UnionConstants.LOGOUT_ID);
    }

    @Override
    protected void onCallback(Context context, boolean sychronize) {
        String logoutCode = getParam(LOGOUT_CODE_KEY);
        // A missing or non-numeric code is passed on as -1.
        int code = SystemUtils.parseInt(logoutCode, -1);
        // Only when the callback runs synchronously is the plugin manager also notified, keyed by
        // the context's package name.
        if (sychronize) {
            PluginManager.getInstance().notifyLogout(context.getPackageName(), code);
        }
        UnionManager.getInstance().onLogout(code);
    }
}
