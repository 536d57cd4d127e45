package app.bridge;

import android.content.Context;

public class AssistSettingsCache extends CacheRequest {
    private static final String assitSettingsCacheKey = "assitSettingsCache";
    private static final String loginRestoreByClientKey = "loginRestoreByClient";

    public AssistSettingsCache() {
        // MODE_3 equals 3, the id that MSG_ID_3 marks as assistSettings sync.
        super(UnionConstants.MODE_3);
    }

    public void saveAssitSettings(String str, boolean loginRestoreByClient) {
        putParam(assitSettingsCacheKey, str);
        // The flag is stored as "true" or "false".
        putParam(loginRestoreByClientKey, String.valueOf(loginRestoreByClient));
    }

    @Override
    protected void onCallback(Context context, String str) {
    }
}
