/*
 * Cache request that carries a LoginResult either as flat params or as one JSON string stored
 * under "RestoreParentInfo", and ignores any response.
 */
package app.bridge;

import android.content.Context;

import account.LoginResult;
import util.JsonHelper;

public class RestoreLoginStateCommand extends CacheRequest {

    private static final String RESTORE_LOGIN_STATE_KEY = "RestoreLoginStateCommand";

    public RestoreLoginStateCommand() {
        super(UnionConstants.RESTORE_LOGIN_STATE_ID);
    }

    public void restoreLoginState(LoginResult result) {
        // A null result leaves the params unchanged; the same holds in restoreParentInfo.
        if (result != null) {
            putParams(result.toParams());
        }
    }

    public void restoreParentInfo(LoginResult result) {
        if (result != null) {
            putParam("RestoreParentInfo", JsonHelper.toJson(result.toParams()));
        }
    }

    @Override
    protected void handleResponse(Context context, String jsonParams) {

    }
}
