package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags kept across launches; a flag never stored reads false.
 */
public class m_2 {
    private final SharedPreferences preferences;

    private m_2(Context context) {
        preferences = context.getSharedPreferences("union_sdk_flags", Context.MODE_PRIVATE);
    }

    public static m_2 a(Context context) {
        return new m_2(context);
    }

    public void b(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public boolean d(String key) {
        return preferences.getBoolean(key, false);
    }
}
