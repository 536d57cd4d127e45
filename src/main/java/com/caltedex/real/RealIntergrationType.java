/*
 * Connects a Unity game to VivoSdk for login, payment, order confirmation, game-info reporting and
 * exit, and sends each outcome back to Unity as a message to a stored callback object and
 * function. At application start it initialises the SDK with APPID and registers an order-result
 * handler. pay parses the server's JSON order into mOrder, builds the SDK pay info from it, and
 * starts payment with mVivoPayCallback. The pay callback and the registered handler both confirm
 * pending results through queryOrderResult, using fields of the current mOrder, and call
 * completeOrder before telling Unity about a success. Callback targets live in inherited fields
 * that each call overwrites, so only the latest caller is answered.
 */
package com.caltedex.real;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.caltedex.intergration.BaseIntegration;
import com.caltedex.intergration.IntegrationManager;
import com.caltedex.utility.AndroidUtil;
import com.caltedex.utility.LogUtil;

import java.util.HashMap;
import java.util.Map;

import api.LoginData;
import api.LoginEvent;
import api.LoginInfo;
import api.LoginListener;
import api.OrderProcessor;
import api.PayCallback;
import api.PayRequest;
import api.VivoSdk;
import api.ExitCallback;
import api.GameInfo;

import org.json.JSONObject;

public class RealIntergrationType extends BaseIntegration
{
	/**
	 * Used to initialise the SDK, in every pay info and order query, and in every login message
	 * sent to Unity.
	 */
	private static final String	APPID				= "YOUR_VIVO_APP_ID";
	private static final String	CPID				= "YOUR_VIVO_CP_ID";
	/**
	 * Only used as the package name passed to AndroidUtil.openApplicationMarket.
	 */
	private static final String	MARKET_PKG_NAME		= "com.bbk.appstore";
	/**
	 * Shared state: each pay call whose order JSON parses replaces it, and createPayInfo, the pay
	 * callback and the registered order handler all read it.
	 */
	private VivoOrder			mOrder;
	/**
	 * Maps pay result codes: 0 completes the order and reports success, -1 reports a cancel, -100
	 * asks queryOrderResult to confirm the order, and any other code reports failure. Every branch
	 * except -100 forwards the raw errorCode to Unity.
	 */
	private PayCallback			mVivoPayCallback	= new PayCallback()
													{
														@Override
														public void onVivoPayResult(int errorCode, PayRequest request)
														{
															Log.i(TAG, "onVivoPayErrorCode: " + errorCode);
															Log.i(TAG, "onVivoPayResult: " + request.getTransNo());
															if (errorCode == 0)// success
															{
																// completeOrder runs before Unity is told of the
																// success, on this path and in both query handlers.
																sendCompleteOrderNotification(request);
																sendPayResultToUnity(CHANNEL_TYPE, errorCode, "", "vivo pay success");
															}
															else if (errorCode == -1)// cancelled
															{
																sendPayResultToUnity(CHANNEL_TYPE, errorCode, "", "vivo pay cannel");
															}
															else if (errorCode == -100) // confirm
															// result
															{
																// Confirms with the game's transNo, price and sign
																// from mOrder plus the SDK's trans number. For
																// example, a query result of 0 completes the order
																// and sends 0, and 3 sends 3. Any other query result
																// sends nothing, so Unity gets no pay result.
																queryOrderResult(mOrder.transNo,
																				request.getTransNo(),
																				mOrder.price,
																				mOrder.sign,
																				new LoginData()
																				{
																					@Override
																					public void onResult(int errorCode, PayRequest request)
																					{
																						Log.i(TAG, "queryOrderResult Result: " + request);
																						if (errorCode == 0)
																						{
																							sendCompleteOrderNotification(request);
																							sendPayResultToUnity(CHANNEL_TYPE, 0, "", "vivo pay STATUS is success");
																						}
																						else if (errorCode == 3)
																						{
																							sendPayResultToUnity(CHANNEL_TYPE, 3, "", "vivo 查询接口传参错误");
																						}
																					}
																				});
															}
															else
															// error
															{
																sendPayResultToUnity(CHANNEL_TYPE, errorCode, "", "vivo pay fail");
															}
														}
													};

	/**
	 * The targets are stored before the exit dialog is shown. Only a confirmation messages Unity,
	 * with an empty string. A cancel sends nothing and leaves the game running.
	 */
	@Override
	public void thirdSDKQuit(final Activity activity, String callObj, String callFun, String parameters)
	{
		mQuitCallObj = callObj;
		mQuitCallFun = callFun;
		VivoSdk.exit(activity, new ExitCallback()
		{
			@Override
			public void onExitConfirm()
			{
				IntegrationManager.callBack.unityMessage(mQuitCallObj, mQuitCallFun, "");
			}
			@Override
			public void onExitCancel()
			{
			}
		});
	}

	/**
	 * Initialises the SDK with APPID, passing false as the third argument. The order handler is
	 * registered once here and stays in place for the life of the process.
	 */
	@Override
	public void iniApplication(Application application)
	{
		LogUtil.d(TAG, "iniApplication " + application.getPackageName());
		VivoSdk.initialize(application, APPID, false);
		VivoSdk.registerOrderResultHandler(new OrderProcessor()
		{
			@Override
			public void process(PayRequest request)
			{
				Log.i(TAG, "registerOrderResultEventHandler process: " + request.toString());
				// This handler is registered once at application start, but it reads mOrder, which
				// is replaced on every pay() call. So it always queries with the latest order's
				// transNo, price and sign; before any pay in this process it has no sign to query
				// with and returns. Only a success is forwarded; other results are dropped.
				if (mOrder == null)
				{
					return;
				}
				queryOrderResult(mOrder.transNo, request.getTransNo(), mOrder.price, mOrder.sign, new LoginData()
				{
					@Override
					public void onResult(int errorCode, PayRequest request)
					{
						if (errorCode == 0)
						{
							sendCompleteOrderNotification(request);
							sendPayResultToUnity(CHANNEL_TYPE, errorCode, "", "vivo pay success");
						}
					}
				});
			}
		});
	}

	/**
	 * Only stores the application in the inherited field. The SDK itself is set up in
	 * iniApplication.
	 */
	@Override
	public void iniBaseContext(Application mApplication)
	{
		this.mApplication = mApplication;
	}

	@Override
	public void AntiAddiction(String callObj, String callFun)
	{
	}

	@Override
	public void activityHelperOnCreate(Activity activity, Bundle savedInstanceState)
	{
	}

	@Override
	public void alipay(Context context, String data, String callObj, String callFun)
	{
	}

	@Override
	public void beforeStartUnityActivity(Activity activity)
	{
	}

	@Override
	public void consumeOwnedPurchase(Activity activity, String purchaseToken)
	{
	}

	@Override
	public String getLoginRecord(Activity activity)
	{
		return "";
	}

	@Override
	public String getThirdParameters(Activity context)
	{
		return "";
	}

	@Override
	public void getUserInfo(Activity activity, String callObj, String callFun, String data)
	{
	}

	@Override
	public String getWechatAppId(Activity activity)
	{
		return "";
	}

	@Override
	public String getWechatShareBroadcastActionName()
	{
		return "";
	}

	@Override
	public void handleSplashDuplicateIntent(Activity activity, Intent intent)
	{
	}

	/**
	 * Returns true without checking the device.
	 */
	@Override
	public boolean hasInstallQQ(Activity activity)
	{
		return true;
	}

	@Override
	public boolean hasInstallWXApp(Activity activity)
	{
		return true;
	}

	@Override
	public boolean isMute()
	{
		return false;
	}

	/**
	 * Returns true unconditionally. Quitting itself goes through the SDK exit dialog in
	 * thirdSDKQuit.
	 */
	@Override
	public boolean isThirdSDKQuit()
	{
		return true;// vivo返回true
	}

	/**
	 * Stores the login targets, registers the listener, then calls initLogin. Each listener branch
	 * sends Unity a JSON object with errCode 0 for login, 1 for logout and 2 for cancel, and
	 * always includes loginType and appId.
	 */
	@Override
	public void login(final Activity activity, String loginCallObj, String loginCallFun, String parameters)
	{
		mCallObj = loginCallObj;
		mCallFun = loginCallFun;
		LogUtil.d(TAG, "start login");
		VivoSdk.login(activity, new LoginListener()
		{
			@Override
			public void onVivoAccountLogin(String username, String openId, String authToken)
			{
				// On success the message also carries token, openId and userName, for example
				// {"errCode":0,"token":…,"openId":…,"userName":…,"appId":APPID,…}.
				Map<String, Object> result = new HashMap<String, Object>();
				result.put("errCode", 0);
				result.put("loginType", getLoginType());
				result.put("message", "");
				result.put("detail", "Get authToken and openId success");
				result.put("token", authToken);
				Log.i(TAG, "openId: " + openId);
				result.put("openId", openId);
				result.put("userName", username);
				result.put("appId", APPID);
				JSONObject json = new JSONObject(result);
				LogUtil.d(TAG, json.toString());
				IntegrationManager.callBack.unityMessage(mCallObj, mCallFun, json.toString());
			}

			@Override
			public void onVivoAccountLogout(int code)
			{
				// The logout code is only logged. Unity receives errCode 1 without it.
				LogUtil.d("onVivoAccountLogout", "" + code);
				Map<String, Object> result = new HashMap<String, Object>();
				result.put("errCode", 1);
				result.put("loginType", getLoginType());
				result.put("message", "");
				result.put("detail", "Login Fail");
				result.put("appId", APPID);
				JSONObject json = new JSONObject(result);
				LogUtil.d(TAG, json.toString());
				IntegrationManager.callBack.unityMessage(mCallObj, mCallFun, json.toString());
			}

			@Override
			public void onVivoAccountLoginCancel()
			{
				Map<String, Object> result = new HashMap<String, Object>();
				result.put("errCode", 2);
				result.put("loginType", getLoginType());
				result.put("message", "");
				result.put("detail", "Get authToken and openId success");
				result.put("appId", APPID);
				JSONObject json = new JSONObject(result);
				LogUtil.d(TAG, json.toString());
				IntegrationManager.callBack.unityMessage(mCallObj, mCallFun, json.toString());
			}
		});
		VivoSdk.initLogin(activity);
	}

	@Override
	public void logout(Activity activity, String callObj, String callFun, String data)
	{
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState)
	{
	}

	@Override
	public void onDestroy(Activity activity)
	{
	}

	@Override
	public void onMainNewIntent(Activity activity, Intent intent)
	{
	}

	@Override
	public void onPause(Activity activity)
	{
	}

	@Override
	public void onRestart(Activity activity)
	{
	}

	@Override
	public void onResume(Activity activity)
	{
		Log.d(TAG, "onResume");
	}

	@Override
	public void onSplashCreateAfterAddView(Activity activity, Bundle savedInstanceState)
	{
	}

	@Override
	public void onSplashCreateBeforeAddView(Activity activity, Bundle savedInstanceState)
	{
	}

	@Override
	public void onSplashNewIntent(Activity activity, Intent intent)
	{
	}

	@Override
	public void onSplashPause(Activity activity)
	{
	}

	@Override
	public void onSplashResume(Activity activity)
	{
	}

	@Override
	public void onStart(Activity activity)
	{
	}

	@Override
	public void onStop(Activity activity)
	{
	}

	/**
	 * The pay targets are stored before parsing, so they are already set when parseOrderInfo fails
	 * and pay returns early.
	 */
	@Override
	public void pay(Activity activity, String orderInfo, String callObj, String callFun)
	{
		this.mPayCallObj = callObj;
		this.mPayCallFun = callFun;

		if (!parseOrderInfo(orderInfo))
		{
			return;
		}
		Log.i(TAG, "parseOrderInfo Success ");
		// Built from the mOrder that parseOrderInfo has just replaced.
		LoginInfo vivoPayInfo = createPayInfo();
		Log.i(TAG, "createPayInfo Success ");
		Log.i(TAG, "payInfo:" + vivoPayInfo.toString());
		VivoSdk.pay(activity, vivoPayInfo, mVivoPayCallback);
	}

	/**
	 * Static so that both the pay callback and the order-handler query paths can call it.
	 */
	public static void sendCompleteOrderNotification(PayRequest payResult)
	{
		VivoSdk.completeOrder(payResult);
	}

	/**
	 * orderNumber is the SDK's order number and transNo the game's. The builder is created from
	 * the order's sign.
	 */
	public static void queryOrderResult(String transNo, String orderNumber, String price, String sign, LoginData loginDataResultHandler)
	{
		LoginEvent.Builder builder = new LoginEvent.Builder(sign);
		builder.setAppId(APPID).setCpId(CPID).setCpOrderNumber(transNo).setOrderNumber(orderNumber).setOrderAmount(price);
		LoginEvent loginEvent = builder.build();

		// The result arrives through the handler's onResult. Both callers treat errorCode 0 as
		// success.
		VivoSdk.queryOrder(loginEvent, loginDataResultHandler);
	}

	/**
	 * Copies mOrder's fields into the SDK builder. productName is used as both name and
	 * description, so productDes is not sent. If build throws, the exception is logged and null is
	 * returned.
	 */
	private LoginInfo createPayInfo()
	{
		LoginInfo vivoPayInfo = null;
		LoginInfo.Builder builder = new LoginInfo.Builder();
		builder.setAppId(APPID);
		builder.setTransNo(mOrder.transNo);
		builder.setNotifyUrl(mOrder.url);
		builder.setOrderAmount(mOrder.price);
		builder.setProductName(mOrder.productName);
		builder.setProductDesc(mOrder.productName);
		builder.setSignature(mOrder.sign);
		builder.setOpenId(mOrder.openId);

		try
		{
			vivoPayInfo = builder.build();
			Log.i(TAG, "payInfoDetail:" + vivoPayInfo.getOpenId() + "  " + vivoPayInfo.getNotifyUrl() + "    ");

		}catch(Exception e)
		{
			LogUtil.e("VivoPayInfo", "异常：" + e.getMessage());
		}

		return vivoPayInfo;
	}

	/**
	 * Gson matches JSON keys to VivoOrder field names. For example,
	 * {"transNo":"A1","price":"100","sign":"s"} yields an order with those three fields set and
	 * the rest null. The raw JSON is kept in orderinfo. On any exception the result is sent to
	 * Unity with code -10086 and false stops pay.
	 */
	private boolean parseOrderInfo(String orderinfo)
	{
		LogUtil.d(TAG, "get server pay params:", orderinfo);
		try
		{
			mOrder = new Gson().fromJson(orderinfo, VivoOrder.class);
			mOrder.orderinfo = orderinfo;
			return true;
		}catch(Exception ex)
		{
			LogUtil.e("PAY_GET", "异常：" + ex.getMessage());
			sendPayResultToUnity(CHANNEL_TYPE, -10086, ex.getMessage(), ex.toString());
			return false;
		}
	}

	/**
	 * Reads UserID, ExpLevel and NickName. getString throws when a key is missing, and that case
	 * is reported to Unity as -20096 and nothing is sent to the SDK.
	 */
	@Override
	public void reportUserGameInfo(Activity activity, String params, String reportGameInfoCallObj, String reportGameInfoCallFun)
	{
		LogUtil.d(TAG, "get reportUserGameInfo params:", params);
		mReportGameInfoCallObj = reportGameInfoCallObj;
		mReportGameInfoCallFun = reportGameInfoCallFun;
		try
		{
			JSONObject json = new JSONObject(params);
			LogUtil.i(TAG, " get json params: " + json);
			String id = json.getString("UserID");
			String level = json.getString("ExpLevel");
			String name = json.getString("NickName");
			// An empty nickname is reported to the SDK as "default".
			if (name == null || name.equals(""))
			{
				name = "default";
			}
			LogUtil.i(TAG, " id: " + id + "level" + level + "name " + name);
			// The last two arguments are fixed literals, the same for every player.
			GameInfo info = new GameInfo(id, level, name, "1", "全速飞行一区");
			VivoSdk.reportGameInfo(info);
		}catch(Exception e)
		{
			LogUtil.e("reportUserGameInfoParams_GET", "异常：" + e.getMessage());
			sendReportGameInfoResultToUnity(-20096, e.getMessage(), "reportUserGameInfo fail");
		}
	}

	@Override
	public void queryProducts(String callObj, String callFun, String productIds)
	{
	}

	@Override
	public void setLoginResponse(Activity activity, String response)
	{
	}

	@Override
	public void setLogoutCallback(Activity activity, String callObj, String callFun, String data)
	{
	}

	@Override
	public void setQuitCallback(Activity activity, String callObj, String callFun, String data)
	{
	}

	@Override
	public void setThirdCenterVisible(boolean visible)
	{
	}

	@Override
	public void sharePhoto(Activity activity, String callObj, String callFun, int platform, String imgUrl, String des)
	{
	}

	@Override
	public void sharePhoto(Activity activity, String callObj, String callFun, int platform, byte[] imgData, String des)
	{
	}

	@Override
	public void shareWebpage(Activity activity, String callObj, String callFun, int platform, String url, String title, String des)
	{
	}

	@Override
	public void shareWebpage(Activity activity, String callObj, String callFun, int platform, String url, String imgUrl, String title, String des)
	{
	}

	/**
	 * Returns null for any argument.
	 */
	@Override
	public String thirdCommonMethod(String args)
	{
		return null;
	}

	@Override
	public void wxpay(Activity activity, String params, String payCallObj, String payCallFun)
	{
	}

	@Override
	public boolean openApplicationMarket(Activity activity)
	{
		// Returns AndroidUtil's result for MARKET_PKG_NAME unchanged.
		return AndroidUtil.openApplicationMarket(MARKET_PKG_NAME, activity);
	}
}
