/*
 * Reports the device model, giving empty text where the build has none.
 */
package util;

import android.os.Build;

public class DeviceInfo {
    /**
     * Never null.
     */
    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
