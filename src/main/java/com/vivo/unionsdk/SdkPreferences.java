/*
 * Saves, reads and clears the JSON text of a single order under the cpOrderInfo key of the private
 * union_sdk_orders preferences file; every getInstance call wraps that same file anew.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps one saved order as JSON text across launches.
 */
public class SdkPreferences {
    private static final String CP_ORDER_INFO = "cpOrderInfo";
    private final SharedPreferences preferences;

    private SdkPreferences(Context context) {
        preferences = context.getSharedPreferences("union_sdk_orders", Context.MODE_PRIVATE);
    }

    public static SdkPreferences getInstance(Context context) {
        return new SdkPreferences(context);
    }

    /**
     * Null removes the saved order.
     */
    public void putCpOrderInfo(String json) {
        // commit blocks until the write is stored, unlike apply.
        preferences.edit().putString(CP_ORDER_INFO, json).commit();
    }

    public String getCpOrderInfo() {
        // Null when no order is saved or it was cleared.
        return preferences.getString(CP_ORDER_INFO, null);
    }

    public void clearCpOrderInfo() {
        preferences.edit().remove(CP_ORDER_INFO).commit();
    }
}
