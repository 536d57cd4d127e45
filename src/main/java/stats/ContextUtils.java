/*
 * Every report path ends in the private send, which only writes a log line stamped with the
 * package name and the time of logging. The paths differ only in how the field map is filled:
 * fixed slot names, a copy of a caller's untyped map whose "key" entry becomes the event id, or
 * values read from a LoginInfo.
 */
package stats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import api.LoginInfo;
import util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK statistics. Every report builds one event (id, fields, package, time) and logs it; the
 * statistics server is not part of this app. Also keeps the app id each package was initialized
 * with, and relaunches a package.
 */
public class ContextUtils {
    private static final String TAG = "ContextUtils";
    /**
     * Static, so it is shared by every caller for the life of the process; a second putAppId for
     * the same package replaces the first id.
     */
    private static final Map<String, String> appIds = new HashMap<String, String>();

    public static void putAppId(String packageName, String appId) {
        appIds.put(packageName, appId);
    }

    /**
     * The context is not read; a package never passed to putAppId gives null.
     */
    public static String getAppId(Context context, String packageName) {
        return appIds.get(packageName);
    }

    public static void reportEvent(Context context, String eventId, String arg1) {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("custom1", arg1);
        send(eventId, fields, context.getPackageName());
    }

    public static void reportEvent(Context context, String eventId, String arg1, String arg2) {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("custom1", arg1);
        fields.put("custom2", arg2);
        send(eventId, fields, context.getPackageName());
    }

    public static void reportEventResult(Context context, String eventId, String arg1, String result, String transNo) {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("custom1", arg1);
        fields.put("result", result);
        fields.put("transNo", transNo);
        send(eventId, fields, context.getPackageName());
    }

    /**
     * The event id is the params' "key".
     */
    public static void report(Map params, Context context, int appType, String packageName, String openid, String authToken) {
        // authToken is not read; the call just forwards to reportStatistics.
        reportStatistics(params, context, appType, packageName, openid);
    }

    /**
     * The event id is the data's "key".
     */
    public static void reportStatistics(Map data, Context context, int appType, String packageName, String openid) {
        // Copying keeps the caller's map untouched by the remove and puts below; a caller field
        // named appType or openid is overwritten.
        Map<String, String> fields = copy(data);
        fields.put("appType", String.valueOf(appType));
        fields.put("openid", openid);
        // remove returns the key's value and takes it out of the fields, so {key=200, level=3}
        // logs event 200 with level, appType and openid; with no "key" entry the event id is null.
        send(fields.remove("key"), fields, packageName);
    }

    public static void recordLogin(Activity activity, LoginInfo loginInfo) {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("transNo", loginInfo.getTransNo());
        send("login", fields, activity.getPackageName());
    }

    public static void recordPayInfo(Activity activity, LoginInfo loginInfo) {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("transNo", loginInfo.getTransNo());
        fields.put("orderAmount", loginInfo.getOrderAmount());
        send("pay", fields, activity.getPackageName());
    }

    /**
     * Starts the package's launch activity in a fresh task; does nothing when it has none.
     */
    public static void restartApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        // NEW_TASK lets a non-activity context start it, and with CLEAR_TASK the package's
        // existing task is cleared before the launch activity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private static Map<String, String> copy(Map map) {
        Map<String, String> fields = new HashMap<String, String>();
        for (Object key : map.keySet()) {
            // Keys and non-null values become their String.valueOf text, so Integer 5 becomes "5";
            // null values stay null instead of becoming the text "null".
            fields.put(String.valueOf(key), map.get(key) == null ? null : String.valueOf(map.get(key)));
        }
        return fields;
    }

    private static void send(String eventId, Map<String, String> fields, String packageName) {
        Logger.i(TAG, "event " + eventId + " " + fields + " pkg=" + packageName + " time=" + System.currentTimeMillis());
    }
}
