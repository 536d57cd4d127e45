/*
 * Defines what a channel's integration implements: lifecycle hooks for the splash and main
 * activities, plus login, pay, share, quit and report entry points, each given the game object and
 * function to answer. The protected fields hold callObj/callFun pairs per feature. The two send
 * helpers turn a result into a JSON string and post it to their pair through
 * IntegrationManager.callBack, so a subclass must store the pair before a result is sent. The
 * channel code 7 is reported as both loginType and payType.
 */
package com.caltedex.intergration;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * What a channel's integration offers the game. Results go back as JSON with errCode, message and
 * detail to the object and function the game gave with the call.
 */
public abstract class BaseIntegration {

	/**
	 * Public and not final, so its value can be reassigned from any class.
	 */
	public static String TAG = "BaseIntegration";

	/**
	 * This channel's code, sent as loginType and payType.
	 */
	public static final int CHANNEL_TYPE = 7;

	protected Application mApplication;
	protected String mCallObj;
	protected String mCallFun;
	/**
	 * This pair is read by sendPayResultToUnity and stays null until a subclass stores the pay
	 * call's callObj and callFun.
	 */
	protected String mPayCallObj;
	protected String mPayCallFun;
	/**
	 * Quit answers have their own pair, so a quit call does not overwrite a pending pay or report
	 * target.
	 */
	protected String mQuitCallObj;
	protected String mQuitCallFun;
	/**
	 * This pair is read by sendReportGameInfoResultToUnity.
	 */
	protected String mReportGameInfoCallObj;
	protected String mReportGameInfoCallFun;

	public int getLoginType() {
		return CHANNEL_TYPE;
	}

	/**
	 * Ignores the activity and returns the same channel code, so both overloads agree unless a
	 * subclass overrides only one.
	 */
	public int getLoginType(Activity activity) {
		return getLoginType();
	}

	/**
	 * Builds the JSON from a map. For example, payType 7, errCode 0, message "ok" and detail ""
	 * give an object with those four keys, and their order in the text is not fixed.
	 */
	protected void sendPayResultToUnity(int payType, int errCode, String message, String detail) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("payType", payType);
		result.put("errCode", errCode);
		result.put("message", message);
		result.put("detail", detail);
		// Posts to the stored pay pair, not to the general mCallObj/mCallFun pair.
		IntegrationManager.callBack.unityMessage(mPayCallObj, mPayCallFun, new JSONObject(result).toString());
	}

	protected void sendReportGameInfoResultToUnity(int errCode, String message, String detail) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("errCode", errCode);
		result.put("message", message);
		result.put("detail", detail);
		// Same shape as the pay result without payType, sent to the report pair.
		IntegrationManager.callBack.unityMessage(mReportGameInfoCallObj, mReportGameInfoCallFun, new JSONObject(result).toString());
	}

	public abstract void thirdSDKQuit(Activity activity, String callObj, String callFun, String parameters);

	public abstract void iniApplication(Application application);

	public abstract void iniBaseContext(Application application);

	public abstract void AntiAddiction(String callObj, String callFun);

	public abstract void activityHelperOnCreate(Activity activity, Bundle savedInstanceState);

	public abstract void alipay(Context context, String data, String callObj, String callFun);

	public abstract void beforeStartUnityActivity(Activity activity);

	public abstract void consumeOwnedPurchase(Activity activity, String purchaseToken);

	public abstract String getLoginRecord(Activity activity);

	public abstract String getThirdParameters(Activity activity);

	public abstract void getUserInfo(Activity activity, String callObj, String callFun, String data);

	public abstract String getWechatAppId(Activity activity);

	public abstract String getWechatShareBroadcastActionName();

	public abstract void handleSplashDuplicateIntent(Activity activity, Intent intent);

	public abstract boolean hasInstallQQ(Activity activity);

	public abstract boolean hasInstallWXApp(Activity activity);

	public abstract boolean isMute();

	public abstract boolean isThirdSDKQuit();

	public abstract void login(Activity activity, String callObj, String callFun, String parameters);

	public abstract void logout(Activity activity, String callObj, String callFun, String data);

	/**
	 * True when the integration handled the result.
	 */
	public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onCreate(Activity activity, Bundle savedInstanceState);

	public abstract void onDestroy(Activity activity);

	public abstract void onMainNewIntent(Activity activity, Intent intent);

	public abstract void onPause(Activity activity);

	public abstract void onRestart(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onSplashCreateAfterAddView(Activity activity, Bundle savedInstanceState);

	public abstract void onSplashCreateBeforeAddView(Activity activity, Bundle savedInstanceState);

	public abstract void onSplashNewIntent(Activity activity, Intent intent);

	public abstract void onSplashPause(Activity activity);

	public abstract void onSplashResume(Activity activity);

	public abstract void onStart(Activity activity);

	public abstract void onStop(Activity activity);

	/**
	 * orderInfo arrives as one string from the game, and reading it is left to the subclass.
	 */
	public abstract void pay(Activity activity, String orderInfo, String callObj, String callFun);

	public abstract void reportUserGameInfo(Activity activity, String params, String callObj, String callFun);

	public abstract void queryProducts(String callObj, String callFun, String productIds);

	public abstract void setLoginResponse(Activity activity, String response);

	public abstract void setLogoutCallback(Activity activity, String callObj, String callFun, String data);

	public abstract void setQuitCallback(Activity activity, String callObj, String callFun, String data);

	public abstract void setThirdCenterVisible(boolean visible);

	/**
	 * This overload and the next differ only in giving the image as a URL or as raw bytes.
	 */
	public abstract void sharePhoto(Activity activity, String callObj, String callFun, int platform, String imgUrl, String des);

	public abstract void sharePhoto(Activity activity, String callObj, String callFun, int platform, byte[] imgData, String des);

	/**
	 * The next overload adds an image URL before the title.
	 */
	public abstract void shareWebpage(Activity activity, String callObj, String callFun, int platform, String url, String title, String des);

	public abstract void shareWebpage(Activity activity, String callObj, String callFun, int platform, String url, String imgUrl, String title, String des);

	/**
	 * Takes one string and returns one string, so the format of both is set by the subclass.
	 */
	public abstract String thirdCommonMethod(String args);

	public abstract void wxpay(Activity activity, String data, String callObj, String callFun);

	public abstract boolean openApplicationMarket(Activity activity);
}
