/*
 * Gathers facts about the installed app and the device for diagnostics. It checks whether a
 * package is installed, caches whether the app is debuggable, and names the front activity.
 * getAppInfo builds a text report of version, metadata and Build fields, and showAppInfo shows
 * that report in a dialog. Each report line comes from appendInfo as "key: value". Any exception
 * stops the report where it happened, but the text built so far is still returned.
 */
package com.caltedex.utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.List;

public class AppInfoUtil {

	
	/**
	 * Cached debuggable result; only meaningful once isApkInDebugModeSetted is true, and both are
	 * filled by isApkInDebug.
	 */
	public static boolean isApkInDebugMode;
    private static boolean isApkInDebugModeSetted;
    public static boolean SplashActivityHasBeenCreated=false;
    
    public static String Location = "";
    public static String LocationResp = "";

    /**
     * True only when context is non-null and the package manager finds pkg; an unknown package is
     * logged and gives false.
     */
    public static boolean hasInstalledGame(Activity context, String pkg) {
		try {
			if((null != context) &&
					(context.getPackageManager().getApplicationInfo(pkg, 0) != null))
				return true;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("AppInfoUtil", "cann't find package name -- " + pkg);
		}
		return false;
	}

	public static boolean isApkInDebug(Context context) {
		if(isApkInDebugModeSetted){
			return isApkInDebugMode;
		}else{
			try{
				ApplicationInfo info = context.getApplicationInfo();
				// FLAG_DEBUGGABLE is set when the manifest marks the app debuggable; the result is
				// cached so later calls skip the lookup.
				isApkInDebugMode = ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
				isApkInDebugModeSetted = true;
				return isApkInDebugMode;
			}catch (Exception e){
				// Nothing is cached on failure, so the next call tries again.
				return false;
			}
		}
	}

	public static String getTopActivity(Activity a) {
		try {
			ActivityManager am = ((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE));
			// Requests at most one task, the front one; an empty list makes get(0) throw, which is
			// caught and yields "".
			List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
			if (taskList != null) {
				ComponentName componentName = taskList.get(0).topActivity;
				// Joins the component's package name, a dot and its class name as reported.
				return componentName.getPackageName() + "." + componentName.getClassName();
			}
		}
		catch (Exception e)
		{
		}
        return "";
    }

    public static void showAppInfo(final Activity activity, final String unityInfo){
    	AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setMessage(getAppInfo(activity, unityInfo));
		b.setPositiveButton("ok", new DialogInterface.OnClickListener() {  
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {  
				dialog.dismiss();
			}  
        });
		b.create().show(); 
    }
    
    public static String getAppInfo(Context context, final String unityInfo) {
    	StringBuffer appInfoString = new StringBuffer();
        try {
        	// A header is an entry with an empty value, e.g. "UnityInfo: " followed by a newline.
        	appendInfo(appInfoString, "UnityInfo", "");
        	appInfoString.append(unityInfo);
        	
	        appendInfo(appInfoString, "AndroidInfo", "");
        	String packageName = context.getPackageName();
			PackageInfo paramPackageManager = context.getPackageManager().getPackageInfo(packageName, 0);
			appendInfo(appInfoString, "versionName", paramPackageManager.versionName);
			appendInfo(appInfoString, "versionCode", paramPackageManager.versionCode + "");
			appendInfo(appInfoString, "package", packageName);
			appendInfo(appInfoString, "channelName", AndroidUtil.getChannelName(context));
			appendInfo(appInfoString, "updateFile", AndroidUtil.getStringResource(context, "update_file"));
        	appInfoString.append("\n");

        	appendInfo(appInfoString, "MetaData", "");
        	ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Appends the whole bundle's text before one line per key; if the app has no metadata
            // or a value is null, the exception ends the report here.
            appInfoString.append(appInfo.metaData.toString());
            Bundle metaData = appInfo.metaData;
            for (String key : metaData.keySet()) {
                appendInfo(appInfoString, key, metaData.get(key).toString());
            }
            appInfoString.append("\n");

            appendInfo(appInfoString, "BuilderInfo", "");
            Field[] arrayOfField = Build.class.getDeclaredFields();
            for (int i = 0; i < arrayOfField.length; i++) {
                Field field = arrayOfField[i];
                // Build's fields are read as statics through get(null); setAccessible lets
                // non-public fields be read too.
                field.setAccessible(true);
                appendInfo(appInfoString, field.getName(), field.get(null).toString());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return appInfoString.toString();
    }
    
    /**
     * Writes one line, e.g. ("package", "com.a") gives "package: com.a" and a newline.
     */
    private static void appendInfo(StringBuffer buffer , String key , String value){
    	buffer.append(key);
        buffer.append(": ");
        buffer.append(value);
        buffer.append("\n");
    }
}
