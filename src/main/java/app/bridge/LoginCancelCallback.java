/*
 * Action request whose callback reports a cancelled login to UnionManager, passing the login type
 * read from its params.
 */
package app.bridge;

import android.content.Context;
import android.text.TextUtils;

import union.core.UnionManager;

public class LoginCancelCallback extends ActionRequest {

    private static final String CALLBACK_NAME = "LoginCancelCallback";

    private static final String LOGIN_TYPE_KEY = "loginType";

    public LoginCancelCallback() {
        super(UnionConstants.LOGIN_CANCEL_ID);
    }

    @Override
    protected void onCallback(Context context, boolean sychronize) {
        String type = getParam(LOGIN_TYPE_KEY);
        // A missing or empty loginType falls back to "0", so onLoginCancel never receives null or
        // an empty string.
        if (TextUtils.isEmpty(type)) {
            type = "0";
        }
        UnionManager.getInstance().onLoginCancel(type);
    }

    @Override
    protected void handleResponse(Context context, String jsonParams) {
        super.handleResponse(context, jsonParams);
    }
}
