/*
 * Cache request under LOGOUT_CODE_ID that carries a logout code as a string parameter; its reply
 * callback does nothing.
 */
package app.bridge;

import android.content.Context;

public class LogoutCodeCache extends CacheRequest {
    private static final String logoutCodeKey = "logoutCode";

    public LogoutCodeCache() {
        super(UnionConstants.LOGOUT_CODE_ID);
    }

    public void setLogoutCode(int code) {
        // The int is stored as decimal text, so -1 becomes "-1".
        putParam(logoutCodeKey, String.valueOf(code));
    }

    @Override
    protected void onCallback(Context context, String reply) {
    }
}
