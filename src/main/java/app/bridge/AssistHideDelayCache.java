/*
 * Cache request under HIDE_DELAY_ID that carries a hide delay and its reason as string parameters;
 * its reply callback does nothing.
 */
package app.bridge;

import android.content.Context;

public class AssistHideDelayCache extends CacheRequest {
    private static final String hideDelayKey = "hideDelay";
    private static final String assitReasonKey = "assitReason";

    public AssistHideDelayCache() {
        super(UnionConstants.HIDE_DELAY_ID);
    }

    /**
     * The delay is stored as decimal text, so 3000 becomes "3000", and any reader must parse it
     * back into a long.
     */
    public void saveHideDelay(long delay, String reason) {
        putParam(hideDelayKey, String.valueOf(delay));
        putParam(assitReasonKey, reason);
    }

    @Override
    protected void onCallback(Context context, String reply) {
    }
}
