/*
 * Cache request registered under PING_ID whose reply callback ignores the reply.
 */
package app.bridge;

import android.content.Context;

public class PingCache extends CacheRequest {
    public PingCache() {
        super(UnionConstants.PING_ID);
    }

    @Override
    protected void onCallback(Context context, String reply) {
    }
}
