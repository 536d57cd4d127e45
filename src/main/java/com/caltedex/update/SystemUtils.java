/*
 * Reads device facts from Build, TelephonyManager and SensorManager. IMEI gathers phone
 * identifiers into a map with fixed keys. isEmulator combines hasIMEI, hasSensor and the model
 * name into a yes/no guess.
 */
package com.caltedex.update;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.List;

public class SystemUtils {

	public static int getSDK() {
		return Build.VERSION.SDK_INT;
	}
	
	public static String getCellPhoneBrand() {
		return Build.MANUFACTURER;
	}
	
	public static String getCellPhoneModel() {
		return Build.MODEL;
	}
	
	public static String getReleaseNum() {
		return Build.VERSION.RELEASE;
	}
	
	/**
	 * True only for null or zero length; a string of spaces counts as non-empty.
	 */
	public static boolean StringIsNullOrEmpty(String str) {
		if(str == null || str.equals("")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Always returns exactly the keys imei0, imei1, meid0 and meid1, using "" for absent values so
	 * callers need no null checks.
	 */
	public static HashMap<String, String> IMEI(Context context) {
		TelephonyManager tm = null;
		tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		HashMap<String, String> imeiMap = new HashMap<String, String>();
		// API level 26 is where the slot-indexed getImei and getMeid calls exist. Below it, only
		// getDeviceId fills imei0.
		if (Build.VERSION.SDK_INT >= 26) {
			String imei0 = tm.getImei(0);
			String imei1 = tm.getImei(1);
			String meid0 = tm.getMeid(0);
			String meid1 = tm.getMeid(1);

			if (SystemUtils.StringIsNullOrEmpty(imei0)) {
				imei0 = "";
			}
			if (SystemUtils.StringIsNullOrEmpty(imei1)) {
				imei1 = "";
			}
			
			if (SystemUtils.StringIsNullOrEmpty(meid0)) {
				meid0 = "";
			}
			if (SystemUtils.StringIsNullOrEmpty(meid1)) {
				meid1 = "";
			}
			
			imeiMap.put("imei0", imei0);
			imeiMap.put("imei1", imei1);
			imeiMap.put("meid0", meid0);
			imeiMap.put("meid1", meid1);
		}else {
			String imei = tm.getDeviceId();
			if (SystemUtils.StringIsNullOrEmpty(imei)) {
				imei = "";
			}
			
			imeiMap.put("imei0", imei);
			imeiMap.put("imei1", "");
			imeiMap.put("meid0", "");
			imeiMap.put("meid1", "");
		}
		
		return imeiMap;
	}
	
	/**
	 * True only when getDeviceId returns a value that is neither null nor the all-zero value.
	 */
	public static boolean hasIMEI(Context context) {
			TelephonyManager tm = null;
			tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			//模拟器的IMEI:000000000000000
			if(imei != null && !imei.equals("000000000000000")) 
				return true;
			return false;
	}
	
	/**
	 * A device reporting no sensors of any type counts as lacking sensors.
	 */
	public static boolean hasSensor(Context context) {
		SensorManager sMgr = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> list = sMgr.getSensorList(Sensor.TYPE_ALL);
		if(list.isEmpty()) 
			return false;
		return true;
	}
	
	/**
	 * Any one signal is enough. Because of short-circuiting, hasIMEI is never called on Q and
	 * later. For example, a Q device with sensors and model "Pixel" gives false. The model check
	 * is an exact, case-sensitive match.
	 */
	public static boolean isEmulator(Context context) {
		// An ordinary app may not read the device ID from Android 10 on, so it is no sign there.
		return (getSDK() < Build.VERSION_CODES.Q && !hasIMEI(context))||!hasSensor(context)||getCellPhoneModel().equals("sdk");
	}
}
