package app.bridge;

import android.content.Context;

public class AccountCache extends CacheRequest {
    public AccountCache() {
        // Uses MSG_ID_1, which has the same value as MODE_1.
        super(UnionConstants.MSG_ID_1);
    }

    @Override
    protected void onCallback(Context context, String str) {
    }
}
