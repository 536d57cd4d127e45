/*
 * Cache request that holds the current login's openId, token, username and sk as params and
 * ignores any response.
 */
package app.bridge;

import android.content.Context;

public class LoginInfoCommand extends CacheRequest {

    private static final String OPEN_ID_KEY = "openId";

    private static final String TOKEN_KEY = "token";

    private static final String USERNAME_KEY = "username";

    private static final String SK_KEY = "sk";

    public LoginInfoCommand() {
        super(UnionConstants.LOGIN_INFO_ID);
    }

    /**
     * Writes all four keys in a single call. Each value goes to putParam exactly as given, so a
     * null argument is handled however putParam treats null.
     */
    public void saveLoginInfo(String openId, String token, String username, String sk) {
        putParam(OPEN_ID_KEY, openId);
        putParam(TOKEN_KEY, token);
        putParam(USERNAME_KEY, username);
        putParam(SK_KEY, sk);
    }

    @Override
    protected void handleResponse(Context context, String jsonParams) {

    }
}
