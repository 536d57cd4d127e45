package util;

import android.util.Log;

/**
 * SDK logging over android.util.Log. The d/i/w and debug/info/warn families write at the same
 * levels; a tag set with logTag prefixes every message after it.
 */
public class Logger {
    /**
     * Debug switch; only turns on extra debug output such as toasts.
     */
    public static boolean debug = false;
    private static LogTag logTag;

    public enum LogTag {
        SDKTOSDK
    }

    public static void logTag(LogTag tag) {
        logTag = tag;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, text(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, text(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, text(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    private static String text(String msg) {
        return logTag == null ? String.valueOf(msg) : "[" + logTag + "] " + msg;
    }
}
