package com.caltedex.update;

import android.app.Activity;
import android.content.pm.PackageManager;

public class VersionUtils {

	/**
	 * The installed versionCode of this app; 0 if it cannot be read.
	 */
	public static int getVersionCode(Activity activity) {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
