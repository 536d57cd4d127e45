package com.caltedex.update;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.caltedex.main.ActivityHelper;
import com.caltedex.utility.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * App update: reads a version file, and when it names a newer version downloads that APK into the
 * app's external files dir and opens the package installer.
 */
public class DownloadHelper {

	private static final String TAG = "DownloadHelper";

	private static final int VERSION_REQUEST = 1;

	/**
	 * The update check running for each activity.
	 */
	private static final Map<Activity, UpdateCheck> checks = new HashMap<Activity, UpdateCheck>();

	/**
	 * url is the version file, a JSON object with versionCode, size, info, versionName and url (the
	 * APK). The check runs on its own thread.
	 */
	public static void checkNeedUpdate(final String url, String appName, Activity activity) {
		final UpdateCheck check = new UpdateCheck(activity, appName);
		synchronized (checks) {
			checks.put(activity, check);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				ServiceHttpHelper.sendVersionRequest(check, url, VERSION_REQUEST);
			}
		}).start();
	}

	/**
	 * True when the installer was started; false when it cannot be, e.g. for a file outside the
	 * app's external files dir.
	 */
	public static boolean installApk(Context context, String path, String appName) {
		try {
			File apk = new File(path);
			Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
					: Uri.fromFile(apk);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(intent);
			LogUtil.i(TAG, "installApk " + appName + " " + uri);
			return true;
		} catch (Exception e) {
			LogUtil.e(TAG, "installApk failed: " + e);
			return false;
		}
	}

	/**
	 * A check still running for the activity finishes without installing.
	 */
	public static void clear(Activity activity) {
		synchronized (checks) {
			UpdateCheck check = checks.remove(activity);
			if (check != null) {
				check.cancelled = true;
			}
		}
	}

	static class UpdateCheck extends ContextWrapper implements ServiceHttpInterface {
		final Activity activity;
		final String appName;
		volatile boolean cancelled;

		UpdateCheck(Activity activity, String appName) {
			super(activity);
			this.activity = activity;
			this.appName = appName;
		}

		@Override
		public void doHttpResponse(JSONObject result, int requestCode) {
		}

		@Override
		public void doHttpResponse(JSONObject result, int requestCode, int newVersionCode, String newDownloadURL,
				int newFilesize, String infoContent, String versionName) {
			ActivityHelper.newVersionCode = newVersionCode;
			if (cancelled || newVersionCode <= VersionUtils.getVersionCode(activity)) {
				return;
			}
			try {
				final File apk = new File(activity.getExternalFilesDir(null), appName + ".apk");
				InputStream in = NetUtils.getInputStream(newDownloadURL);
				OutputStream out = new FileOutputStream(apk);
				byte[] buffer = new byte[8192];
				for (int read; (read = in.read(buffer)) != -1;) {
					out.write(buffer, 0, read);
				}
				out.close();
				in.close();
				if (!cancelled) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							installApk(activity, apk.getPath(), appName);
						}
					});
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "download " + newDownloadURL + " failed: " + e);
			}
		}
	}
}
