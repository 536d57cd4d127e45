/*
 * Action handler for ASSIT_SHOW_ID that asks UnionManager to show the assist, ignoring the context
 * and flag.
 */
package app.bridge;

import android.content.Context;
import union.core.UnionManager;

public class AssistShowHandler extends ActionRequest {
    public AssistShowHandler() {
        super(UnionConstants.ASSIT_SHOW_ID);
    }

    @Override
    protected void onCallback(Context context, boolean flag) {
        UnionManager.getInstance().showAssist();
    }
}
