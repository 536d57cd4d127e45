/*
 * Action handler for REAL_NAME_ID that reads a real-name flag and an age from the parameters and
 * reports both to UnionManager.
 */
package app.bridge;

import android.content.Context;
import util.SystemUtils;
import union.core.UnionManager;

public class RealNameHandler extends ActionRequest {
    private static final String ageKey = "age";
    private static final String realNameKey = "realName";

    public RealNameHandler() {
        super(UnionConstants.REAL_NAME_ID);
    }

    @Override
    protected void onCallback(Context context, boolean flag) {
        // Both values go through SystemUtils with false and 0 passed as second arguments, then
        // reach onRealNameInfo together.
        boolean realName = SystemUtils.parseBoolean(getParam(realNameKey), false);
        int age = SystemUtils.parseInt(getParam(ageKey), 0);
        UnionManager.getInstance().onRealNameInfo(realName, age);
    }
}
