/*
 * Action handler for ASSIT_DISMISS_ID that tells UnionManager to dismiss the assist and ignores
 * the context and flag.
 */
package app.bridge;

import android.content.Context;
import union.core.UnionManager;

public class AssistDismissHandler extends ActionRequest {

    public AssistDismissHandler() {
        super(UnionConstants.ASSIT_DISMISS_ID);
    }

    @Override
    protected void onCallback(Context context, boolean flag) {
        UnionManager.getInstance().dismissAssist();
    }
}
