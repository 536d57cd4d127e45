/*
 * Hosts the Unity player as the game activity. onCreate builds a UnityPlayer, makes it the content
 * view, overlays a splash layout, starts location updates and installs the crash handler. Most
 * lifecycle callbacks first go to an ActivityHelper, which relays them to the integration from
 * IntegrationManager, and then to the player, so the player pauses, resumes and quits in step with
 * the activity. Key, touch and generic motion events are injected straight into the player.
 * hideSplash and copyTextToClipboard move their view and clipboard work onto the main thread.
 */
package com.caltedex.main;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.caltedex.intergration.IntegrationManager;
import com.caltedex.sdk.Location;
import com.caltedex.update.DownloadHelper;
import com.caltedex.utility.AppInfoUtil;
import com.caltedex.utility.LogUtil;
import com.caltedex.utility.PermissionUtils;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class AppNativeBaseActivity extends Activity {

	public static String TAG="AppNativeBaseActivity";
	
	/**
	 * Created with the activity, so its battery receiver and wake-lock state last exactly as long
	 * as this instance.
	 */
	private ActivityHelper activityHelper=new ActivityHelper();

	
	private View view = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		LogUtil.d(TAG, "onCreate");
		// Runs before super.onCreate: it registers the battery receiver on this activity and
		// passes the saved state to the integration's activityHelperOnCreate.
		activityHelper.onCreate(this, savedInstanceState);
		// requestWindowFeature has to come before any content view is set, which happens further
		// down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBX_8888);

        LogUtil.d(TAG, "onCreate 02");
        try{
        	// The player is built with this activity as its context; an exception is logged and
        	// onCreate carries on.
        	mUnityPlayer = new UnityPlayer(this);
            LogUtil.d(TAG, "onCreate 03");
        }catch(Exception e){
        	LogUtil.e(TAG, "ignore mUnityPlayer.init error",e);
        }
       
		// Fullscreen applies unless the player settings store hide_status_bar as false; a missing
		// key counts as true.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		hideNavigationBar();
		
		// The integration's own onCreate runs only after the player is the content view and has
		// focus.
		IntegrationManager.getIntegrationType().onCreate(this,savedInstanceState);
		
		// This Location is released in onDestroy, and startLocation reuses it until then.
		location = new Location();
		location.initLocation(this);
		location.startLocation();
		
		// The splash layout is looked up by name at runtime and added on top of the player's view.
		// It stays until hideSplash removes it and sets view to null.
		view = LayoutInflater.from(AppNativeBaseActivity.this).inflate(getResources().getIdentifier("splash_layout", "layout", getPackageName()), null);
		mUnityPlayer.addView(view);
		
		LogUtil.d(TAG, "onCreate 04");
		
		//注册崩溃处理服务
		CrashHandler.getInstance().init(getApplicationContext());
		LogUtil.d(TAG, "onCreate finish");
		
    }
	
	/**
	 * Fades the launching text from alpha 0 to 1 over 2000 ms and back again, so one full pulse
	 * takes 4 seconds. Once the splash has been removed it does nothing.
	 */
	void PlaySplashAnim() {
		if (view == null)
			return;
		TextView launchingText = (TextView) view.findViewById(R.id.launchingAnim);

		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		// -1 is Animation.INFINITE, so the pulse repeats until the view is removed.
		anim.setRepeatCount(-1);
		anim.setDuration(2000);
		anim.setRepeatMode(Animation.REVERSE);

		launchingText.startAnimation(anim);
	}
	
	public void hideSplash() {
		LogUtil.i(TAG, "hideSplash 01");
		// The check runs on the calling thread. The removal and the reset of view run later, in a
		// runnable posted to the main looper, so the view hierarchy is only changed on the UI
		// thread.
		if(view==null)return;
		
		LogUtil.i(TAG, "hideSplash");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { 
				LogUtil.i(TAG, "HideSplash run");
				mUnityPlayer.removeView(view);
				view = null;
			}
		});
	}
	
	/**
	 * Puts the text on the system clipboard from the UI thread, under the clip label "playerId".
	 */
	public void copyTextToClipboard(final String text) {
		runOnUiThread(new Runnable() {
			public void run() {
				ClipboardManager cmb = (ClipboardManager) getApplicationContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setPrimaryClip(ClipData.newPlainText("playerId", text));
				LogUtil.i(TAG, "copyTextToClipboard success: " + text);
			}
		});

	}
	
	private Location location;
	public void startLocation(String gpsTag,String locationTag) {
		location.startLocation(gpsTag,locationTag);
	}
	
	public void testCrash() {
		final String str =null;
		// Handler() binds to the looper of the thread that calls testCrash, so handleMessage runs
		// there and not on the Timer thread.
		Handler  handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LogUtil.d(TAG, "testCrash");
				System.out.println(str.equals("sn  js"));
			}
		};
	
		TimerTask task = new TimerTask() {	
			public void run() {
				Message msg = new Message();
				msg.what=1;
				handler.sendMessage(msg);
			}
		};
		// 一分钟后在主线程触发空指针崩溃
		Timer timer = new Timer();
		timer.schedule(task, 60 * 1000);

	}

    protected void onRestart()
    {
    	LogUtil.d(TAG, "onRestart ");
    	super.onRestart();
    	// The helper runs after the framework's onRestart, unlike onStart and onStop, where it
    	// runs first.
    	activityHelper.onRestart(this);
    }

    protected void onNewIntent (Intent intent)
    {
        LogUtil.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
        if (intent != null)
        {
        	LogUtil.d(TAG, "onNewIntent "+intent.toString());
        }
        
        // The helper receives the intent even when it is null; only the log line above is guarded.
        activityHelper.onNewIntent(this, intent);
    }

    // onPause is called on the UI thread when the game gets paused.
    protected void onPause ()
    {
    	LogUtil.d(TAG, "onPause");
    	super.onPause();
    	// The integration sees the pause and the wake lock is released before the player itself
    	// pauses.
    	activityHelper.onPause(this);
    	mUnityPlayer.pause();
    }

	public void Quit() {
		// Finishes the activity and then ends the whole process, so normal teardown after this
		// point is not guaranteed to run.
		this.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
 
    // onDestroy is called when the Unity Activity gets destroyed.
    protected void onDestroy ()
    {
    	// Clears the flag that MainActivity checks, so a splash started after this is no longer
    	// treated as a duplicate.
    	AppInfoUtil.SplashActivityHasBeenCreated=false;
 
    	// Location updates stop and the reference is dropped before the player quits.
    	location.destroyLocation();
    	location = null;
    	
    	DownloadHelper.clear(this);
    	
    	LogUtil.d(TAG, "onDestroy 001");
    	// Unregisters the battery receiver added in onCreate, then notifies the integration.
    	activityHelper.onDestroy(this);
    	LogUtil.d(TAG, "onDestroy 002");
    	// The player quits before super.onDestroy, while the activity's window still exists.
    	mUnityPlayer.quit();
    	LogUtil.d(TAG, "onDestroy 003");
    	super.onDestroy();
    	
    	LogUtil.d(TAG, "onDestroy over");
    }

    // onResume is called on the UI thread when the game starts again.
    protected void onResume ()
    {
    	LogUtil.d(TAG, "onResume");
    	super.onResume();
    	activityHelper.onResume(this);
    	
    	try{
    		// A failure to resume or focus the player is logged, and the activity still counts as
    		// resumed.
    		mUnityPlayer.resume();
    		mUnityPlayer.requestFocus();
        }catch (Exception e) {
        	LogUtil.e(TAG, "ignore mUnityPlayer.resume error ",e);
		}
    	
    	
    }

    // onStart is called when the Unity Activity gets started.
    // 启动时候的方法
    protected void onStart ()
    {
    	LogUtil.d(TAG, "onStart");
    	// The helper and integration see onStart before the framework does.
    	activityHelper.onStart(this);
    	super.onStart();
    }

    // onStop is called when the Unity Activity gets stopped.
    protected void onStop ()
    {
    	LogUtil.d(TAG, "onStop");
    	activityHelper.onStop(this);
    	super.onStop ();
    }

    // Low Memory Unity
    public void onLowMemory ()
    {
    	super.onLowMemory();
    	mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    public void onTrimMemory (int level)
    {
       super.onTrimMemory (level);
       // Only TRIM_MEMORY_RUNNING_CRITICAL is passed to the player as a low-memory event; milder
       // trim levels stop at the superclass.
       if (level == TRIM_MEMORY_RUNNING_CRITICAL)
       {
            mUnityPlayer.lowMemory();
       }
    }
    

    // Forward configuration changes to Unity.
    public void onConfigurationChanged (Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);
    	mUnityPlayer.configurationChanged(newConfig);
    }
    
    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged (boolean hasFocus)
    {
    	LogUtil.d(TAG, "onWindowFocusChanged "+hasFocus);
    	super.onWindowFocusChanged(hasFocus);
    	mUnityPlayer.windowFocusChanged (hasFocus);
    	// Focus comes back after dialogs or system overlays, so the immersive flags are applied
    	// again each time.
    	hideNavigationBar();
    }
    
    /**
     * 凸显，隐藏的导航栏
     */
    public void hideNavigationBar() {
          Window window = getWindow();
          WindowManager.LayoutParams params = window.getAttributes();
          // IMMERSIVE without STICKY keeps the bars hidden until the user swipes from an edge,
          // after which the next focus change hides them again.
          params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                  View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
          window.setAttributes(params);
    }
    
 // Pass any events not handled by (unfocused) views straight to UnityPlayer
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// ACTION_MULTIPLE events go straight to Unity. Others take normal dispatch and reach
    	// onKeyDown/onKeyUp.
    	if(event.getAction()==KeyEvent.ACTION_MULTIPLE)return mUnityPlayer.injectEvent(event);
    	return super.dispatchKeyEvent(event);
    }

    public boolean onKeyUp (int keyCode, KeyEvent event)
    {
    	// Every key press and release goes to the player, and its return value tells the system
    	// whether the event was consumed.
    	return mUnityPlayer.injectEvent(event);
    }
    public boolean onKeyDown (int keyCode, KeyEvent event)
    {
    	return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent (MotionEvent event)
    {
    	return mUnityPlayer.injectEvent(event);
    }

    /*API12*/public boolean onGenericMotionEvent(MotionEvent event)
    {
    	return mUnityPlayer.injectEvent(event);
    }

    protected void onActivityResult (int requestCode, int resultCode,
            Intent data)
    {
    	
    	
    	// The integration gets the result first; the default handling runs only when it returns
    	// false.
    	if(IntegrationManager.getIntegrationType().onActivityResult(requestCode, resultCode, data)){
    		
    	}else{
    		super.onActivityResult(requestCode, resultCode, data);
    	}
    	
    	
    	
    }

    // Permission requests the game makes from this activity answer here.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    	// Passes no grant callback, so the outcome is handled inside PermissionUtils alone,
    	// whereas MainActivity supplies its own callback.
    	PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, null);
    }

    /**
     * Assigned in onCreate; every lifecycle and input method here dereferences it.
     */
    protected UnityPlayer mUnityPlayer;
}
