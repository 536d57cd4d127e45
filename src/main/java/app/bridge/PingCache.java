package app.bridge;

import android.content.Context;

public class PingCache extends CacheRequest {
    public PingCache() {
        // 11 matches UnionConstants.MSG_ID_11; keep both in step.
        super(11);
    }

    @Override
    protected void onCallback(Context context, String str) {
    }
}
