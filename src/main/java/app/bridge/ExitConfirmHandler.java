/*
 * Action handler for EXIT_CONFIRM_ID that sends the client package to UnionManager's confirm path
 * or its plain exit path, chosen by the exit_type parameter.
 */
package app.bridge;

import android.content.Context;
import union.core.UnionManager;

public class ExitConfirmHandler extends ActionRequest {
    public static final String EXIT_CONFIRM = "union_exit_confirm";
    private static final String clientPkgKey = "client_pkgname";
    private static final String exitTypeKey = "exit_type";

    public ExitConfirmHandler() {
        super(UnionConstants.EXIT_CONFIRM_ID);
    }

    @Override
    protected void onCallback(Context context, boolean flag) {
        // Only an exit_type exactly equal to "union_exit_confirm" takes the confirm branch; every
        // other value goes to handleExit with the same package.
        if (getParam(exitTypeKey).equals(EXIT_CONFIRM)) {
            UnionManager.getInstance().handleExitConfirm(getParam(clientPkgKey));
        } else {
            UnionManager.getInstance().handleExit(getParam(clientPkgKey));
        }
    }
}
