/*
 * Cache request registered under REPORT_ID whose reply callback ignores the reply.
 */
package app.bridge;

import android.content.Context;

public class ReportCache extends CacheRequest {
    public ReportCache() {
        super(UnionConstants.REPORT_ID);
    }

    @Override
    protected void onCallback(Context context, String reply) {
    }
}
