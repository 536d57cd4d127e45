/*
 * Action handler for APP_ID_CHECK_ID that passes the "appid" parameter to
 * UnionManager.onAppIdChecked once it holds some text.
 */
package app.bridge;

import android.content.Context;
import android.text.TextUtils;
import union.core.UnionManager;

public class AppIdCheckHandler extends ActionRequest {
    private static final String appIdKey = "appid";
    private static final String callbackNameKey = "AppIdCheckedCallback";

    public AppIdCheckHandler() {
        super(UnionConstants.APP_ID_CHECK_ID);
    }

    @Override
    protected void onCallback(Context context, boolean flag) {
        // TextUtils.isEmpty is true for both null and "", so either value ends the callback before
        // UnionManager is told.
        if (TextUtils.isEmpty(getParam(appIdKey))) {
            return;
        }
        UnionManager.getInstance().onAppIdChecked(getParam(appIdKey));
    }
}
