/*
 * Cache request under ASSIT_WINDOW_ID that packs the assist window's position, full-screen state
 * and a reason into string parameters; its reply callback does nothing.
 */
package app.bridge;

import android.content.Context;

public class AssistWindowCache extends CacheRequest {
    private static final String assitXKey = "assitX";
    private static final String assitYKey = "assitY";
    private static final String fullScreenKey = "fullScreen";
    private static final String assitReasonKey = "assitReason";

    public AssistWindowCache() {
        super(UnionConstants.ASSIT_WINDOW_ID);
    }

    /**
     * Each value is stored as its text, e.g. x 120, y 40, fullScreen true become "120", "40" and
     * "true".
     */
    public void saveAssistWindow(int x, int y, boolean fullScreen, String reason) {
        putParam(assitXKey, String.valueOf(x));
        putParam(assitYKey, String.valueOf(y));
        putParam(fullScreenKey, String.valueOf(fullScreen));
        putParam(assitReasonKey, reason);
    }

    /**
     * Unlike the sibling caches, this override is public, widening the protected hook.
     */
    @Override
    public void onCallback(Context context, String reply) {
    }
}
