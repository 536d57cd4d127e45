package com.vivo.unionsdk;

import union.core.WebPageActivity;

/**
 * Which activities may become WebManager's current activity: any but the SDK's own page activity.
 */
public class ActivityFilter {
    public static boolean isTrackable(String canonicalName) {
        return canonicalName != null && !canonicalName.equals(WebPageActivity.class.getCanonicalName());
    }
}
