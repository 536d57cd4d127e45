package union.core;

import android.app.Activity;
import android.text.TextUtils;

import api.LoginInfo;
import api.PayCallback;
import util.Logger;

/**
 * Checks a pay order before it goes to the plugin.
 */
class LoginValidator {
    /**
     * An order needs an activity, a callback and an amount. A direct pay also needs a channel of 0
     * or more, or -1 for none.
     */
    boolean validate(Activity activity, LoginInfo loginInfo, PayCallback callback, int payChannel) {
        boolean valid = activity != null && loginInfo != null && callback != null
                && !TextUtils.isEmpty(loginInfo.getOrderAmount()) && payChannel >= -1;
        if (!valid) {
            Logger.w("UnionManager", "invalid pay order: " + loginInfo + ", channel " + payChannel);
        }
        return valid;
    }
}
