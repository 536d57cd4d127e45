package app.bridge;

import android.content.Context;
import union.core.UnionManager;

public class AssistDismissHandler extends ActionRequest {

    public AssistDismissHandler() {
        // 10006 equals UnionConstants.ASSIT_DISMISS_ID, so both must change together.
        super(10006);
    }

    @Override
    protected void onCallback(Context context, boolean flag) {
        UnionManager.getInstance().dismissAssist();
    }
}
