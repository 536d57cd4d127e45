/*
 * Action handler for ASSIT_POSITION_ID that reads the assitX and assitY parameters as integers and
 * asks UnionManager to move the assist to that point.
 */
package app.bridge;

import android.content.Context;
import util.SystemUtils;
import union.core.UnionManager;

public class AssistPositionHandler extends ActionRequest {
    private static final String assitXKey = "assitX";
    private static final String assitYKey = "assitY";

    public AssistPositionHandler() {
        super(UnionConstants.ASSIT_POSITION_ID);
    }

    @Override
    protected void onCallback(Context context, boolean flag) {
        // Both coordinates go through SystemUtils.parseInt with 0 as the second argument, x before
        // y, and the pair reaches updateAssistPosition in that order.
        UnionManager.getInstance().updateAssistPosition(SystemUtils.parseInt(getParam(assitXKey), 0), SystemUtils.parseInt(getParam(assitYKey), 0));
    }

    @Override
    protected void onCallbackText(Context context, String data) {
        super.onCallbackText(context, data);
    }
}
