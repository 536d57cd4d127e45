/*
 * Stores named boolean flags in a private SharedPreferences file called union_sdk_flags; each
 * getInstance call builds a new wrapper over that same file.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags kept across launches; a flag never stored reads false.
 */
public class SdkFlags {
    private final SharedPreferences preferences;

    private SdkFlags(Context context) {
        preferences = context.getSharedPreferences("union_sdk_flags", Context.MODE_PRIVATE);
    }

    public static SdkFlags getInstance(Context context) {
        return new SdkFlags(context);
    }

    public void putFlag(String key, boolean value) {
        // commit writes synchronously, so the flag is stored before putFlag returns.
        preferences.edit().putBoolean(key, value).commit();
    }

    public boolean getFlag(String key) {
        return preferences.getBoolean(key, false);
    }
}
