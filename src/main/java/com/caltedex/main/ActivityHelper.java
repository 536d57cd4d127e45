/*
 * Bundles the per-activity work that a host activity forwards from its lifecycle callbacks. Each
 * method hands the activity on to the object returned by IntegrationManager.getIntegrationType().
 * onCreate and onDestroy also register and unregister a battery receiver, which stores the latest
 * charge percentage in the static power field so other code can read it without a helper instance.
 */
package com.caltedex.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;

import com.caltedex.intergration.IntegrationManager;
import com.caltedex.utility.LogUtil;

public class ActivityHelper {
	
	public static String TAG="ActivityHelper";
	
	private PowerManager.WakeLock mWakeLock;
	/**
	 * A single receiver instance per helper, so the object unregistered in onDestroy is the same
	 * one registered in onCreate; unregistering an instance that was never registered throws.
	 */
	private BatteryReceiver mBatteryReceiver = new BatteryReceiver();
	
	public void onCreate(Activity activity, Bundle savedInstanceState){
		//监听手机电池变化
		IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
		// battery state at once and power is set before the first real change.
		activity.registerReceiver(mBatteryReceiver, batteryFilter);
		
		IntegrationManager.getIntegrationType().activityHelperOnCreate(activity,savedInstanceState);
	}
	
	public void onResume(Activity activity){
		// The wake lock is acquired only when one exists.
		if(mWakeLock!=null)mWakeLock.acquire();
		IntegrationManager.getIntegrationType().onResume(activity);
		
		LogUtil.d(TAG, "onResume");
	}
	
	public void onRestart(Activity activity){
		IntegrationManager.getIntegrationType().onRestart(activity);
		
		LogUtil.d(TAG, "onRestart");
	}
	
	public void onPause(Activity activity){
		IntegrationManager.getIntegrationType().onPause(activity);
		
		try{
			// Releasing a lock that is not held throws at runtime; the exception is printed and
			// the pause continues.
			if(mWakeLock!=null)mWakeLock.release();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void onDestroy(Activity activity) {
		activity.unregisterReceiver(mBatteryReceiver);
		IntegrationManager.getIntegrationType().onDestroy(activity);

	}
	
	public void onStart(Activity activity){
		IntegrationManager.getIntegrationType().onStart(activity);
	}
	
	public void onStop(Activity activity) {
		IntegrationManager.getIntegrationType().onStop(activity);
	}
	
	public void onNewIntent(Activity activity, Intent intent){
		LogUtil.d(TAG, "onNewIntent");
		IntegrationManager.getIntegrationType().onMainNewIntent(activity, intent);
	}
	
	/**
	 * Written by every BatteryReceiver and read statically; it stays 100 until the first battery
	 * broadcast arrives.
	 */
	public static int power = 100;// 默认100%，电量百分比
	public static int newVersionCode = -1;

	class BatteryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				int current = intent.getIntExtra("level", 0);//当前电量
				int total = intent.getIntExtra("scale", 100);//总电量
				// Multiplying before dividing keeps integer division from truncating: level 37 of
				// scale 50 gives 3700 / 50 = 74.
				power = current * 100 / total;
			}
		}
	}
	
	
	
}
