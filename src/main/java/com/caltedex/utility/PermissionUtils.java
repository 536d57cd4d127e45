package com.caltedex.utility;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.caltedex.intergration.IntegrationManager;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime permissions: the start-up request for everything the manifest declares, and single
 * requests from the game, whose outcome goes back to the game object that asked.
 */
public class PermissionUtils {

	private static final String TAG = "PermissionUtils";

	public static final int CODE_MULTI_PERMISSION = 100;

	/**
	 * Game object and function waiting for each request code.
	 */
	private static final Map<Integer, String[]> unityRequests = new HashMap<Integer, String[]>();

	public interface PermissionGrant {
		void onPermissionGranted(int requestCode, boolean isDelay);
	}

	/**
	 * Asks for the manifest's runtime permissions that are not granted yet. False when none are
	 * missing, so nothing was asked.
	 */
	public static boolean requestMultiPermissions(Activity activity, PermissionGrant grant) {
		List<String> missing = new ArrayList<String>();
		for (String permission : getRuntimePermissions(activity)) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			return false;
		}
		LogUtil.d(TAG, "requestMultiPermissions " + missing);
		ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), CODE_MULTI_PERMISSION);
		return true;
	}

	/**
	 * The start-up request ends in onPermissionGranted(100, isDelay): isDelay is true when anything
	 * was refused, false when all was granted. A game request's outcome is sent to its game object
	 * as "true" or "false".
	 */
	public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults, PermissionGrant grant) {
		boolean granted = true;
		for (int result : grantResults) {
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		if (requestCode == CODE_MULTI_PERMISSION && grant != null) {
			grant.onPermissionGranted(CODE_MULTI_PERMISSION, !granted);
			return;
		}
		String[] target = unityRequests.remove(requestCode);
		if (target != null) {
			IntegrationManager.callBack.unityMessage(target[0], target[1], String.valueOf(granted && grantResults.length > 0));
		}
	}

	/**
	 * False when there is no current activity.
	 */
	public static boolean getPermissionGranted(String permission) {
		Activity activity = UnityPlayer.currentActivity;
		return activity != null
				&& ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void requestPermissionInUnity(Activity activity, String permission, int requestCode, String callGo,
			String callObj) {
		unityRequests.put(requestCode, new String[] { callGo, callObj });
		ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
	}

	private static List<String> getRuntimePermissions(Activity activity) {
		List<String> runtime = new ArrayList<String>();
		PackageManager pm = activity.getPackageManager();
		String[] requested = null;
		try {
			requested = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(TAG, e.toString());
		}
		for (int i = 0; requested != null && i < requested.length; i++) {
			try {
				PermissionInfo permissionInfo = pm.getPermissionInfo(requested[i], 0);
				if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
					runtime.add(requested[i]);
				}
			} catch (PackageManager.NameNotFoundException e) {
				// The system does not describe it, so it is asked for like a runtime one.
				runtime.add(requested[i]);
			}
		}
		return runtime;
	}
}
