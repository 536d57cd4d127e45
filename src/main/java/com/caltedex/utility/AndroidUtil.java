package com.caltedex.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * Reads the app's manifest meta-data and resources by name, and opens other apps.
 */
public class AndroidUtil {

	private static final String TAG = "AndroidUtil";

	public static String getChannelName(Context context) {
		return getMataData(context, "CHANNEL_NAME");
	}

	public static int getChannelId(Context context) {
		return getIntMataData(context, "CHANNEL_ID");
	}

	public static int getGameFlag(Context context) {
		return getIntMataData(context, "GAME_FLAG");
	}

	/**
	 * True unless the manifest sets FORCE_PERMISSION to false.
	 */
	public static boolean getForcePermission(Context context) {
		Bundle metaData = getMetaData(context);
		return metaData == null || metaData.getBoolean("FORCE_PERMISSION", true);
	}

	public static String getSdkName(Context context) {
		return getMataData(context, "SDK_NAME");
	}

	/**
	 * The value as text, whatever its type; null when the key is absent.
	 */
	public static String getMataData(Context context, String name) {
		Bundle metaData = getMetaData(context);
		Object value = metaData == null ? null : metaData.get(name);
		return value == null ? null : value.toString();
	}

	/**
	 * 0 when the key is absent or not a number.
	 */
	public static int getIntMataData(Context context, String name) {
		Bundle metaData = getMetaData(context);
		return metaData == null ? 0 : metaData.getInt(name, 0);
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * Null when the app has no string resource of that name.
	 */
	public static String getStringResource(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}

	/**
	 * Opens this app's page in the given market app; false when that market is not installed.
	 */
	public static boolean openApplicationMarket(String marketPkg, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		intent.setPackage(marketPkg);
		return start(activity, intent);
	}

	/**
	 * Starts the package's launch activity; false when the package is not installed.
	 */
	public static boolean openApp(Activity activity, String packName) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packName);
		return intent != null && start(activity, intent);
	}

	private static boolean start(Activity activity, Intent intent) {
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			LogUtil.w(TAG, "nothing handles " + intent);
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		return true;
	}

	private static Bundle getMetaData(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
