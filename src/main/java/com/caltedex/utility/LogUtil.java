package com.caltedex.utility;

import android.util.Log;

import com.caltedex.main.BuildConfig;

/**
 * App logging over android.util.Log. Debug and info lines are written only with LOG_DEBUG on or in
 * a debuggable build; warnings and errors always. A null message is written as "null".
 */
public class LogUtil {

	private static boolean verbose() {
		return BuildConfig.LOG_DEBUG || AppInfoUtil.isApkInDebugMode;
	}

	public static void d(String tag, String msg) {
		if (verbose()) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String label, String value) {
		d(tag, label + " " + value);
	}

	public static void i(String tag, String msg) {
		if (verbose()) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
