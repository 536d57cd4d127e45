/*
 * Cache request under ASSIT_SETTINGS_ID that carries the settings string and a login restore flag;
 * its reply callback does nothing.
 */
package app.bridge;

import android.content.Context;

public class AssistSettingsCache extends CacheRequest {
    private static final String assitSettingsCacheKey = "assitSettingsCache";
    private static final String loginRestoreByClientKey = "loginRestoreByClient";

    public AssistSettingsCache() {
        super(UnionConstants.ASSIT_SETTINGS_ID);
    }

    /**
     * The flag is stored as the text "true" or "false", so the receiving side gets a string rather
     * than a boolean.
     */
    public void saveAssitSettings(String settings, boolean loginRestoreByClient) {
        putParam(assitSettingsCacheKey, settings);
        putParam(loginRestoreByClientKey, String.valueOf(loginRestoreByClient));
    }

    @Override
    protected void onCallback(Context context, String reply) {
    }
}
