/*
 * Action handler for INSTALL_APK_ID that parses a code, a force flag and an APK path from the
 * parameters and passes them to UnionManager.installApk.
 */
package app.bridge;

import android.content.Context;
import union.core.UnionManager;

public class InstallApkHandler extends ActionRequest {
    private static final String apkPathKey = "apkPath";
    private static final String codeKey = "code";
    private static final String forceInstallKey = "forceInstall";

    public InstallApkHandler() {
        super(UnionConstants.INSTALL_APK_ID);
    }

    @Override
    protected void onCallback(Context context, boolean flag) {
        // Integer.parseInt throws NumberFormatException for null, empty or non-decimal text such
        // as "4a", so installApk is then never reached.
        int code = Integer.parseInt(getParam(codeKey));
        // Boolean.valueOf gives true only for "true" in any letter case; "1", "yes" or null all
        // give false.
        boolean forceInstall = Boolean.valueOf(getParam(forceInstallKey));
        String apkPath = getParam(apkPathKey);
        UnionManager.getInstance().installApk(code, forceInstall, apkPath);
    }
}
