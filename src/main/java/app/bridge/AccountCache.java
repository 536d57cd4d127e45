/*
 * Cache request registered under ACCOUNT_ID whose reply callback ignores the plugin's reply.
 */
package app.bridge;

import android.content.Context;

public class AccountCache extends CacheRequest {
    public AccountCache() {
        super(UnionConstants.ACCOUNT_ID);
    }

    @Override
    protected void onCallback(Context context, String reply) {
    }
}
