/*
 * Splash launcher activity. It drops duplicate launches, shows the splash layout in immersive
 * fullscreen, asks for runtime permissions from Android 6.0, and then hands off to
 * AppNativeBaseActivity. Duplicates are caught in two ways: by not being the task root when
 * started from the launcher, and by the static AppInfoUtil.SplashActivityHasBeenCreated flag,
 * which AppNativeBaseActivity clears in onDestroy. Once permissions are settled,
 * startUnityActivity opens the game either at once or after 2.5 seconds, and gotoUnityActivity
 * records the first launch in shared preferences and finishes the splash.
 */
package com.caltedex.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.caltedex.intergration.IntegrationManager;
import com.caltedex.utility.AppInfoUtil;
import com.caltedex.utility.LogUtil;
import com.caltedex.utility.PermissionUtils;

public class MainActivity extends Activity implements
		ActivityCompat.OnRequestPermissionsResultCallback {

	private View view = null;
	/**
	 * Bound to the main looper and used for the delayed hand-off; onDestroy removes its pending
	 * callbacks.
	 */
	private final Handler mHandler = new Handler();
	public final static String TAG = "Unity MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		LogUtil.d(TAG, "onCreate!  isTaskRoot = " + isTaskRoot());

		// A splash that is not the root of its task and came from a MAIN intent with the LAUNCHER
		// category is a second launch into a running task; the integration gets the intent and
		// this copy finishes.
		if (!isTaskRoot()) {
			String intentAction = intent.getAction();

			LogUtil.d(
					TAG,
					"mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)  = "
							+ intent.hasCategory(Intent.CATEGORY_LAUNCHER));

			if (intentAction != null) {
				LogUtil.d(TAG, "action = " + intentAction
						+ " Intent.ACTION_MAIN = " + Intent.ACTION_MAIN);
				if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
						&& intentAction.equals(Intent.ACTION_MAIN)) {
					LogUtil.d(
							TAG,
							"Warning! Reduplicate game activity was detected.Activity will finish immediately 001.");
					IntegrationManager.getIntegrationType()
							.handleSplashDuplicateIntent(this, intent);
					this.finish();
					return;
				}
			}
		}

		// A second guard, independent of task state: the flag stays true from below until
		// AppNativeBaseActivity.onDestroy clears it, so any splash created while the game runs is
		// finished.
		if (AppInfoUtil.SplashActivityHasBeenCreated) {

			LogUtil.d(
					TAG,
					"Warning! Reduplicate game activity was detected.Activity will finish immediately 002.");
			IntegrationManager.getIntegrationType()
					.handleSplashDuplicateIntent(this, intent);
			this.finish();
			return;
		}

		AppInfoUtil.SplashActivityHasBeenCreated = true;

		// The integration gets hooks both before and after the splash view becomes the content.
		IntegrationManager.getIntegrationType()
				.onSplashCreateBeforeAddView(this, savedInstanceState);

		view = LayoutInflater.from(MainActivity.this).inflate(
				getResources().getIdentifier("splash_layout", "layout",
						getPackageName()), null);

		setContentView(view);

		LogUtil.d(TAG, "onCreate splash, Build.VERSION.SDK_INT = "
				+ Build.VERSION.SDK_INT);

		// 全屏沉浸模式，隐藏导航栏
		Window window = getWindow();
		WindowManager.LayoutParams lparams = window.getAttributes();
		lparams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE;

		window.setAttributes(lparams);

		IntegrationManager.getIntegrationType()
				.onSplashCreateAfterAddView(this, savedInstanceState);

		AppInfoUtil.isApkInDebug(this);

		// Below API 23 permissions are granted at install, so the delayed hand-off starts at once.
		// From 6.0, a true result means a request is pending, and the hand-off waits for
		// mPermissionGrant.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // 6.0才用动态权限
			startUnityActivity(false);
		} else {
			if (PermissionUtils.requestMultiPermissions(this, mPermissionGrant)) {
				return;
			} else {
				startUnityActivity(false);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {

		LogUtil.d(TAG, "Permissions result");

		PermissionUtils.requestPermissionsResult(this, requestCode,
				permissions, grantResults, mPermissionGrant);
	}

	/**
	 * Only CODE_MULTI_PERMISSION starts the game. isDelay true keeps the 2.5-second splash, and
	 * false opens the game immediately.
	 */
	private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
		@Override
		public void onPermissionGranted(int requestCode, boolean isDelay) {
			switch (requestCode) {

			case PermissionUtils.CODE_MULTI_PERMISSION:
				startUnityActivity(!isDelay);
				break;

			default:
				break;
			}
		}
	};

	private void startUnityActivity(boolean dontDelay) {

		// The integration is notified on both paths, before any delay.
		IntegrationManager.getIntegrationType().beforeStartUnityActivity(this);

		LogUtil.d(TAG, "startUnityActivity dontDelay= " + dontDelay);

		if (dontDelay) {
			gotoUnityActivity();
		} else {
			// With dontDelay false the splash stays for 2500 ms; before 6.0 this path is always
			// taken.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					LogUtil.d(TAG,
							"CountDownTimer onFinish gotoUnityActivity");
					gotoUnityActivity();
				}
			}, 2500);

		}

	}

	private void gotoUnityActivity() {

		SetIsFirstLaunch();
		Intent intent = new Intent(getApplicationContext(),
				AppNativeBaseActivity.class);

		// The game starts with CLEAR_TOP, and the splash then finishes so it does not stay under
		// the game.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Reads the private ComCaltedexFSFFile preferences; the value is true until SetIsFirstLaunch
	 * has run once.
	 */
	public boolean IsFirstLaunch() {
		SharedPreferences sharedPre = getSharedPreferences(
				"ComCaltedexFSFFile", MODE_PRIVATE);
		return sharedPre.getBoolean("IsFirstLaunch", true);
	}

	/**
	 * Writes false synchronously. It runs on hand-off, on a finishing stop and on destroy, so any
	 * exit from the splash marks the first launch as done.
	 */
	public void SetIsFirstLaunch() {
		SharedPreferences sharedPre = getSharedPreferences(
				"ComCaltedexFSFFile", MODE_PRIVATE);
		// 要让设置的内容马上生效，必须调用commit（）方法
		sharedPre.edit().putBoolean("IsFirstLaunch", false).commit();
	}

	@Override
	protected void onStop() {
		LogUtil.d(TAG, "onStop");
		// Only a stop that ends the activity counts; one that merely backgrounds the splash does
		// not.
		if (isFinishing()) {
			SetIsFirstLaunch();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		LogUtil.d(TAG, "onDestroy");

		// A splash left before its delay ends starts no game.
		mHandler.removeCallbacksAndMessages(null);
		// Runs even when onCreate finished early as a duplicate, so the flag is written on every
		// path.
		SetIsFirstLaunch();
		super.onDestroy();
		LogUtil.d(TAG, "onDestroy over");

	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.d(TAG, "onNewIntent");
		super.onNewIntent(intent);
		// New intents to the splash go to the integration only.
		IntegrationManager.getIntegrationType().onSplashNewIntent(this, intent);
	}

	@Override
	protected void onResume() {

		LogUtil.d(TAG, "onResume");

		super.onResume();
		IntegrationManager.getIntegrationType().onSplashResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		IntegrationManager.getIntegrationType().onSplashPause(this);
	}

}
