/*
 * Bridges Unity script code to Android so the game can reach native features. It reads device,
 * build, network and package facts and answers permission checks, and it handles location,
 * clipboard, media scanning, APK install, and emulator detection. It also forwards login, payment,
 * sharing, quit, logout and purchase calls to whatever integration
 * IntegrationManager.getIntegrationType() returns. Almost every method looks up the current
 * activity through UnityPlayer.currentActivity on each call instead of caching it. Calls that
 * drive integration UI are posted with runOnUiThread, while getters and callback registrations run
 * on the caller's thread. Asynchronous results go back to Unity through a callback object name and
 * method name passed in as strings.
 */
package com.caltedex.utility;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.caltedex.intergration.IntegrationManager;
import com.caltedex.main.ActivityHelper;
import com.caltedex.main.AppNativeBaseActivity;
import com.caltedex.update.DownloadHelper;
import com.caltedex.update.SystemUtils;
import com.caltedex.update.VersionUtils;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Unity3D调用Android原生接口的辅助类。
 */

public class UnityHelper {
    /**
     * Log tag shared by every LogUtil call in this class.
     */
    public static String TAG = "UnityHelper";


    public static String getCellPhoneBrand() {
        return Build.MANUFACTURER;
    }

    public static String getCellPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Reads a static field kept in ActivityHelper, so the value is whatever was last stored there;
     * nothing is refreshed here.
     */
    public static int getPower() {
        return ActivityHelper.power;
    }

    /**
     * Can be null before Unity has an activity. Methods that dereference the result without a
     * check will throw in that case.
     */
    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * A null activity gives a NullPointerException, and an activity of another type gives a
     * ClassCastException. Both are caught and printed here, so Unity sees no error.
     */
    public static void hideSplash() {
        try {
            LogUtil.i(TAG, "hideSplash yes");
            AppNativeBaseActivity activity = (AppNativeBaseActivity) UnityPlayer.currentActivity;
            activity.hideSplash();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getVersionName() {
        String versionName = "";
        try {
            // Reads the app's own package. Only NameNotFoundException is caught, and in that case
            // the empty string from the line above is returned.
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getApplicationInfo().packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getVersionCode() {
        int versionCode = 0;
        try {
            // Unlike getVersionName, any exception is caught here, and the method then returns 0.
            versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getApplicationInfo().packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static int getVersionCode(String apkPath) {
        int versionCode = 0;
        try {
            // Parses an APK file on disk without installing it. An unreadable or unparseable
            // archive gives null, so the method returns 0.
            PackageInfo info = getActivity().getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                versionCode = info.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getChannelName() {
        // When there is no activity, this getter and the next four return fixed fallback values
        // instead of reading AndroidUtil.
        if (getActivity() != null) {
            return AndroidUtil.getChannelName(getActivity());
        } else {
            return "examplegame";
        }
    }

    public static int getChannelId() {
        if (getActivity() != null) {
            return AndroidUtil.getChannelId(getActivity());
        } else {
            return 1000;
        }
    }

    public static int getGameFlag() {
        if (getActivity() != null) {
            return AndroidUtil.getGameFlag(getActivity());
        } else {
            return 0;
        }
    }

    /**
     * Returns a boxed Boolean. It defaults to true when no activity exists, while the other
     * fallbacks above default to neutral values.
     */
    public static Boolean getForcePermission() {
        if (getActivity() != null) {
            LogUtil.d(TAG, "getForcePermission  001");
            return AndroidUtil.getForcePermission(getActivity());
        } else {
            LogUtil.d(TAG, "getForcePermission  002");
            return true;
        }
    }

    public static String getSdkName() {
        if (getActivity() != null) {
            return AndroidUtil.getSdkName(getActivity());
        } else {
            return "";
        }
    }

    public static void quit() {
        LogUtil.d(TAG, " quit");
        // Casting null is legal in Java, so a missing activity just skips the quit. An activity of
        // another type throws a ClassCastException that is not caught here.
        AppNativeBaseActivity activity = (AppNativeBaseActivity) UnityPlayer.currentActivity;
        if (activity != null) {
            LogUtil.d(TAG, " quit activity != null");
            activity.Quit();
        }
    }

    public static String getAndroidMataData(String name) {
        LogUtil.d(TAG, " getAndroidMataData " + name);
        // The activity is passed on even when it is null. How the lookup then behaves depends on
        // AndroidUtil.
        return AndroidUtil.getMataData(getActivity(), name);
    }

    public static int getAndroidIntMataData(String name) {
        LogUtil.d(TAG, " getAndroidIntMataData " + name);
        return AndroidUtil.getIntMataData(getActivity(), name);
    }

    public static String getAppName() {
        LogUtil.d(TAG, " getAppName ");
        return AndroidUtil.getAppName(getActivity());
    }

    /**
     * 获取登录类型
     */
    public static int getLoginType() {
        // The result comes from the integration object chosen by IntegrationManager, not from
        // local settings.
        int loginType = IntegrationManager.getIntegrationType().getLoginType(getActivity());
        LogUtil.d(TAG, " loginType " + loginType);
        return loginType;
    }

    public static String getWechatAppId() {
        return IntegrationManager.getIntegrationType().getWechatAppId(getActivity());
    }

    /**
     * 执行游戏登录
     *
     * @param callObj  回调对象名称
     * @param callFunc 回调方法名称
     * @param data     登录参数,json 对象
     */
    public static void login(final String callObj, final String callFunc, final String data) {
        LogUtil.i(TAG, " login  callObj " + callObj + " callFunc " + callFunc);
        // getActivity() is evaluated again inside run(). If the activity changes before the post
        // runs, the integration receives the newer one.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IntegrationManager.getIntegrationType().login(getActivity(), callObj, callFunc, data);
            }
        });
    }

    /**
     * 提供第三方SDK登录回应结果
     *
     * @param response 登录回应结果
     */
    public static void setLoginResponse(String response) {
        LogUtil.d(TAG, " setLoginResponse " + response);
        // Runs on the caller's thread, unlike login, which is posted to the UI thread.
        IntegrationManager.getIntegrationType().setLoginResponse(getActivity(), response);
    }

    public static int getCurrentVersionCode() {
        // Reads the version through VersionUtils rather than the local getVersionCode(), and logs
        // the result.
        int versionCode = VersionUtils.getVersionCode(getActivity());
        LogUtil.i(TAG, " getCurrentVersionCode " + versionCode);
        return versionCode;
    }

    /**
     * 执行游戏支付
     *
     * @param data     支付参数
     * @param callObj  回调对象名称
     * @param callFunc 回调方法名称
     */
    public static void pay(final String paytype, final String data, final String callObj, final String callFunc) {
        LogUtil.i(TAG, "paytype--" + paytype + "  Pay " + data + " callObj " + callObj + " callFunc " + callFunc);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calling equals on the literal keeps a null paytype from throwing. "alipayv2" and
                // "weixin" pick the specific flows, and any other string, null included, falls
                // through to the generic pay.
                if ("alipayv2".equals(paytype)) {
                    IntegrationManager.getIntegrationType().alipay(getActivity(), data, callObj, callFunc);
                } else if ("weixin".equals(paytype)) {
                    IntegrationManager.getIntegrationType().wxpay(getActivity(), data, callObj, callFunc);
                } else {
                    IntegrationManager.getIntegrationType().pay(getActivity(), data, callObj, callFunc);
                }

            }
        });
    }

    /**
     * 执行游戏支付
     *
     * @param data     支付参数
     * @param callObj  回调对象名称
     * @param callFunc 回调方法名称
     */
    public static void pay(final int paytype, final String data, final String callObj, final String callFunc) {
        LogUtil.i(TAG, "paytype--" + paytype + "  Pay " + data + " callObj " + callObj + " callFunc " + callFunc);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Numeric form of the dispatch above: 0 calls alipay and 1 calls wxpay. Any other
                // value, for example 2 or -1, goes to the generic pay.
                if (0 == paytype) {
                    IntegrationManager.getIntegrationType().alipay(getActivity(), data, callObj, callFunc);
                } else if (1 == paytype) {
                    IntegrationManager.getIntegrationType().wxpay(getActivity(), data, callObj, callFunc);
                } else {
                    IntegrationManager.getIntegrationType().pay(getActivity(), data, callObj, callFunc);
                }

            }
        });
    }

    /**
     * 获取游戏配置
     *
     * @param name 配置名称
     * @return 配置值
     */
    public static String getStringConfig(String name) {
        // Looks up a string resource by its name, so name must match a resource entry in the app.
        return AndroidUtil.getStringResource(getActivity(), name);
    }


    public static String getThirdParameters() {
        return IntegrationManager.getIntegrationType().getThirdParameters(getActivity());
    }

    public static boolean isThirdSDKQuit() {
        LogUtil.d(TAG, " isThirdSDKQuit ");
        // Returns the integration's own flag. This call does not trigger any quit.
        return IntegrationManager.getIntegrationType().isThirdSDKQuit();
    }

    public static void thirdSDKQuit(final String callObj, final String callFunc, final String data) {
        LogUtil.d(TAG, " thirdSDKQuit  callObj " + callObj + " callFunc " + callFunc);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread, while setQuitCallback below only registers the callback
                // on the caller's thread.
                IntegrationManager.getIntegrationType().thirdSDKQuit(getActivity(), callObj, callFunc, data);
            }
        });
    }

    public static void setQuitCallback(String callObj, String callFunc, String data) {
        LogUtil.d(TAG, " setQuitCallback  callObj " + callObj + " callFunc " + callFunc);
        IntegrationManager.getIntegrationType().setQuitCallback(getActivity(), callObj, callFunc, data);
    }

    public static void logout(final String callObj, final String callFunc, final String data) {
        LogUtil.d(TAG, " logout  callObj " + callObj + " callFunc " + callFunc);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same posting pattern as login. setLogoutCallback below registers without
                // posting.
                IntegrationManager.getIntegrationType().logout(getActivity(), callObj, callFunc, data);
            }
        });
    }

    public static void setLogoutCallback(String callObj, String callFunc, String data) {
        LogUtil.d(TAG, " setLogoutCallback  callObj " + callObj + " callFunc " + callFunc);
        IntegrationManager.getIntegrationType().setLogoutCallback(getActivity(), callObj, callFunc, data);

    }

    public static String thirdCommonMethod(String value) {
        LogUtil.d(TAG, " thirdCommonMethod value " + value);
        // Generic string-in, string-out channel to the integration. Its meaning depends entirely
        // on the value passed.
        return IntegrationManager.getIntegrationType().thirdCommonMethod(value);
    }

    public static boolean shouldMuteThisChannel() {
        return IntegrationManager.getIntegrationType().isMute();
    }

    // 展示更多游戏
    public static void moreGame() {
        // Reuses thirdCommonMethod with a fixed key and discards its return value.
        IntegrationManager.getIntegrationType().thirdCommonMethod("moreGame");
    }


    // true 展示更多游戏
    public static boolean showMoreGame() {
        String showmore = AndroidUtil.getStringResource(getActivity(), "showMoreGame");
        // True only when the resource text is exactly "1". TextUtils.equals tolerates null, so a
        // missing value or text such as "true" gives false.
        return TextUtils.equals("1", showmore);
    }

    /**
     * 是否显示第三方SDK提供的中心管理view
     *
     * @param value
     */
    public static void setThirdCenterVisible(final boolean value) {
        LogUtil.d(TAG, " setThirdCenterVisible value " + value);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted so the integration changes its view from the UI thread.
                IntegrationManager.getIntegrationType().setThirdCenterVisible(value);
            }
        });
    }


    /**
     * 显示调试信息
     */
    public static void showDebugInfo(String name, String unityInfo) {
        LogUtil.d(TAG, " showDebugInfo name " + name + " unityInfo " + unityInfo);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // name is only logged, and only unityInfo reaches AppInfoUtil. unityInfo can be
                // used inside the Runnable because it is effectively final.
                AppInfoUtil.showAppInfo(getActivity(), unityInfo);
            }
        });
    }


    /**
     * 获取网络类型：0 无网络，1 WiFi，2 2G，4 LTE，其余移动网络为3
     */
    public static int getNetWork() {
        Context context = getActivity();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Starts at 3 so that any connected network that is neither Wi-Fi nor a listed mobile
        // subtype reports 3.
        int netType = 3;
        if (ni == null) {
            // No active network at all, which includes airplane mode, gives 0.
            netType = 0;
        } else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            //当前使用无线网络
            netType = 1;
        } else {
            // getSubtype() reports a TelephonyManager network type. The listed 2G types give 2
            // and LTE gives 4. Any other subtype, for example UMTS, keeps the default 3.
            switch (ni.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    netType = 2;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    netType = 4;
                    break;
                default:
                    break;
            }

        }
        LogUtil.d(TAG, " getNetWork  " + netType);
        return netType;
    }

    public static String getBundleId() {
        // Fallback returned when the activity is null and the lookup below throws.
        String pckName = "com.example.game";
        try {
            Activity activity = UnityPlayer.currentActivity;
            Context appContext = activity.getApplicationContext();
            pckName = appContext.getPackageName();
            LogUtil.i(TAG, " pckName = " + pckName);
        } catch (Exception e) {
            // Any failure is logged and swallowed, so callers always receive a non-null name.
            LogUtil.e(TAG, e.getMessage());
        }

        return pckName;
    }

    /**
     * 获取运营商信息
     */
    public static int getProvidersName() {
        Context context = getActivity();
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // 返回当前注册运营商的MCC+MNC
        String IMSI = telephonyManager.getNetworkOperator();
        int providersName = 0;
        // Only a null operator string returns 0.
        if (null == IMSI) {
            return providersName;
        }
        // From here the default is 1. An empty or unrecognised operator code, such as "", also
        // reports 1 because none of the prefixes below match it.
        providersName = 1;
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
            // 中国移动
            providersName = 1;
        } else if (IMSI.startsWith("46001")) {
            // 中国联通
            providersName = 2;
        } else if (IMSI.startsWith("46003")) {
            // 中国电信
            providersName = 3;
        }

        LogUtil.d(TAG, " providersName  " + providersName);
        return providersName;
    }


    public static boolean hasInstallWXApp() {
       // Checks the integration's view of the app, and the sharing methods below use this result
       // as a gate.
       return  IntegrationManager.getIntegrationType().hasInstallWXApp(getActivity());
    }

    public static boolean hasInstallQQApp() {
        return IntegrationManager.getIntegrationType().hasInstallQQ(getActivity());
    }

    /**
     * 微信分享
     */
    public static void SharePhoto(final String callObj, final String callFunc, final int platform, final byte[] imgStr, final String des) {
        LogUtil.i(TAG, "platform:" + platform + " des:" + des);
        // When the check fails the method returns silently, and the Unity callback named by
        // callObj and callFunc is never called.
        if (!hasInstallWXApp()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The image is passed as raw bytes. The next overload passes an image URL instead.
                IntegrationManager.getIntegrationType().sharePhoto(getActivity(), callObj, callFunc, platform, imgStr, des);
            }
        });
    }


    /**
     * 微信分享
     */
    public static void SharePhoto(final String callObj, final String callFunc, final int platform, final String imgUrl, final String des) {
        LogUtil.i(TAG, "platform:" + platform + " des:" + des);
        if (!hasInstallWXApp()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same gate and posting as the byte[] overload, but it forwards an image URL.
                IntegrationManager.getIntegrationType().sharePhoto(getActivity(), callObj, callFunc, platform, imgUrl, des);
            }
        });
    }

    /**
     * 微信分享网页
     */
    public static void ShareWebpage(final String callObj, final String callFunc,final int platform, final String url, final String title, final String des) {
        LogUtil.i(TAG, "platform:" + platform + " des:" + des);
        // Shares a page with a title and description but no image URL. The next overload adds
        // imgUrl.
        if (!hasInstallWXApp()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IntegrationManager.getIntegrationType().shareWebpage(getActivity(), callObj, callFunc, platform, url, title, des);
            }
        });
    }


    /**
     * 微信分享网页
     */
    public static void ShareWebpage(final String callObj, final String callFunc,final int platform, final String url, final String imgUrl,final String title, final String des) {
        LogUtil.i(TAG, "platform:" + platform + " des:" + des);
        if (!hasInstallWXApp()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Forwards url, imgUrl, title and des in that order, so swapping arguments on the
                // Unity side silently changes what is shared.
                IntegrationManager.getIntegrationType().shareWebpage(getActivity(), callObj, callFunc, platform, url, imgUrl, title, des);
            }
        });
    }


    public static int getOpenGL() {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo deviceConfigurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion packs the major version in the upper 16 bits and the minor in the lower
        // 16. For example, 0x00030002 means OpenGL ES 3.2. The value is returned packed.
        return deviceConfigurationInfo.reqGlEsVersion;
    }

    public static boolean isEM() {
        // Every check is run into a local first, so all five run and log even when an earlier one
        // is already true.
        Boolean isEM1 = CheckOperatorNameAndroid();
        Boolean isEM2 = checkSystemProperty();
        Boolean isEM3 = CheckQEmuDriverFile();
        Boolean isEM4 = CheckEmulatorBuild();
        Boolean isEM5 = canResolveIntent();
        // The result is discarded. The call only writes the identifier JSON to the log.
        getIMEI();
        LogUtil.i(TAG, "CheckOperatorNameAndroid = " + isEM1 + " checkSystemProperty = " + isEM2 + " CheckQEmuDriverFile = " + isEM3 + " CheckEmulatorBuild = " + isEM4 + " canResolveIntent = " + isEM5);
        return isEM1 || isEM2 || isEM3 || isEM4 || isEM5;
    }

    public static String getIMEI() {
        try {
            HashMap<String, String> hashMap = SystemUtils.IMEI(getActivity());
            // Wraps the map from SystemUtils as a JSON object string.
            JSONObject jsonObject = new JSONObject(hashMap);
            LogUtil.d(TAG, jsonObject.toString());
            return jsonObject.toString();
        } catch (Exception e) {
            // On failure this returns the exception text instead of JSON, so callers can't assume
            // the result parses.
            return e.toString();
        }
    }


    /**
     * Names searched for as substrings in the kernel's tty driver list.
     */
    private static String[] known_qemu_drivers = {"goldfish"};

    public static Boolean CheckQEmuDriverFile() {
        File driver_file = new File("/proc/tty/drivers");
        // A missing or unreadable file falls through to the false result.
        if (driver_file.exists() && driver_file.canRead()) {
            // /proc reports a length of 0, so the file is read to its end. If the read fails,
            // scanning continues on the text read so far.
            String driver_data = "";
            try {
                driver_data = CommonUtils.convertStreamToString(new FileInputStream(driver_file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            for (String known_qemu_driver : known_qemu_drivers) {
                // Substring match, so the name matching anywhere in the text is enough.
                if (driver_data.indexOf(known_qemu_driver) != -1) {
                    LogUtil.i(TAG, "is em:Find known_qemu_drivers!");
                    return true;
                }
            }
        }

        LogUtil.i(TAG, "is rd:Not Find known_qemu_drivers!");
        return false;
    }

    // PROPERTIES
    private static String getSystemProperty(String name) throws Exception {
        Class systemPropertyClazz = Class.forName("android.os.SystemProperties");
        // Reflects on the hidden android.os.SystemProperties.get(String). Because the method is
        // static, the receiver passed to invoke is ignored. Any reflection failure propagates to
        // the caller.
        return (String) systemPropertyClazz.getMethod("get", new Class[]{String.class}).invoke(systemPropertyClazz, new Object[]{name});
    }

    public static Boolean CheckEmulatorBuild() {
        String BOARD = Build.BOARD;
        String BOOTLOADER = Build.BOOTLOADER;
        String BRAND = Build.BRAND;
        String DEVICE = Build.DEVICE;
        String HARDWARE = Build.HARDWARE;
        String MODEL = Build.MODEL;
        String PRODUCT = Build.PRODUCT;

        LogUtil.i(TAG, " BOARD = " + BOARD + " BOOTLOADER = " + BOOTLOADER + " BRAND = " + BRAND + " DEVICE = " + DEVICE + " HARDWARE = " + HARDWARE + " MODEL = " + MODEL + " PRODUCT = " + PRODUCT);
        // These are exact matches: a BRAND of "generic" matches, but "generic_x86" does not.
        // canResolveIntent uses startsWith for the same field.
        if ("generic".equals(BRAND) || "generic".equals(DEVICE) || "sdk".equals(MODEL) || "sdk".equals(PRODUCT) || "goldfish".equals(HARDWARE)) {
            LogUtil.i(TAG, "is em:Find Emulator by EmulatorBuild!");
            return true;

        }
        LogUtil.i(TAG, "is rd:Not Find Emulator by EmulatorBuild!");
        return false;
    }

    /**
     * 通过拨号Intent能否解析及Build信息判断是否为模拟器
     *
     * @return 判断为模拟器返回true，否则返回false
     */
    public static boolean canResolveIntent() {
        try {
            Intent intent = new Intent();
            // The DIAL intent only tests whether any activity can handle a phone URI. The number
            // is never dialed.
            intent.setData(Uri.parse("tel:" + "123456"));
            intent.setAction("android.intent.action.DIAL");
            Context context = getActivity().getApplicationContext();
            // A device with no activity for DIAL counts as emulator through !dialResolves below.
            Boolean dialResolves = intent.resolveActivity(context.getPackageManager()) != null;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The operator name is lowercased once, so the later "android" test ignores case.
            String tele = tm.getNetworkOperatorName().toLowerCase();
            LogUtil.i(TAG, "canResolveIntent = " + dialResolves);
            LogUtil.i(TAG, " SERIAL = " + Build.SERIAL + " MANUFACTURER = " + Build.MANUFACTURER + " FINGERPRINT = " + Build.FINGERPRINT + "  tele = " + tele);
            // Any one of these conditions marks the device as an emulator. The fingerprint tests
            // other than the first lowercase the fingerprint before matching, while the model
            // tests are case-sensitive.
            Boolean isEmulator = Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.toLowerCase().contains("vbox")
                    || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.SERIAL.equalsIgnoreCase("unknown")
                    || Build.SERIAL.equalsIgnoreCase("android")
                    || Build.MODEL.contains("Android SDK built for x86")
                    //Genymotion
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT) || tele.equals("android") || !dialResolves;
            LogUtil.i(TAG, " IS EM = " + isEmulator);
            return isEmulator;
        } catch (Exception e) {
            LogUtil.e(TAG, " IS EM exp = " + e.getMessage());
            // Any exception, for example a null service, makes this check report a real device.
            return false;
        }
    }

    public static boolean checkSystemProperty() {
        try {
            // Each lookup throws if the property text is null. An exception on the first lookup
            // skips the other two, and the method then reports false.
            boolean isEmulator = getSystemProperty("ro.hardware").contains("goldfish");
            // Any non-empty value counts. For example, "1" or "0" both make this true.
            boolean isEmulator1 = getSystemProperty("ro.kernel.qemu").length() > 0;
            boolean isEmulator2 = getSystemProperty("ro.product.model").equals("sdk");
            if (isEmulator1 || isEmulator || isEmulator2) {
                LogUtil.i(TAG, "isEM1");
                return true;
            }
        } catch (Exception localException) {
        }
        LogUtil.i(TAG, "is rd:Not Find Emulator by checkSystemProperty!");
        return false;
    }

    public static boolean CheckOperatorNameAndroid() {
        String strOperatorName = "";
        // Unlike the other checks, this has no try block, so a null activity or service throws up
        // through isEM.
        Context context = getActivity().getApplicationContext();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        strOperatorName = tm.getNetworkOperatorName();
        LogUtil.i(TAG, "CheckOperatorNameAndroid : " + strOperatorName.toLowerCase().equals("android"));
        // Lowercasing makes "Android" and "ANDROID" match too.
        if (strOperatorName.toLowerCase().equals("android")) {
            LogUtil.i(TAG, "is em:Find Emulator by OperatorName!");
            return true;
        } else {
            LogUtil.i(TAG, "is rd:Not Find Emulator by OperatorName!");
            return false;
        }
    }

    private static long mAppDownloadId;


    public static void updateApp(final String url, final String appName) {
        LogUtil.d(TAG, "updateApp = " + url);
        // The update decision and download happen inside DownloadHelper. This method only passes
        // the URL, name and current activity.
        DownloadHelper.checkNeedUpdate(url, appName, getActivity());
    }

    public static String getUniqueId() {
        // Reads the secure setting by its literal key.
        String androidId = Settings.Secure.getString(getActivity().getContentResolver(), "android_id");
        TelephonyManager tm = (TelephonyManager) getActivity().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Fallback used when the interface address file can't be read.
        String mac = "00000000000000000000000000000000";
        // The try-with-resources closes the stream even when the read throws, and any failure
        // keeps the fallback.
        try (InputStream in = new FileInputStream("/sys/class/net/wlan0/address")) {
            byte[] buff = new byte[in.available()];
            in.read(buff);
            mac = new String(buff);
        } catch (Exception e) {

        }
        // Only colons are removed, so any other characters read from the file, such as a line end,
        // stay in the result.
        mac = mac.replace(":", "");

        // getDeviceId needs READ_PHONE_STATE, so it is only called after the grant is confirmed.
        // From Android 10 on an ordinary app may not call it at all, and DeviceId stays null.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Without the phone-state grant the caller gets just the MAC text. With the grant it
            // gets the labelled string below, so the two outcomes have different formats.
            return mac;
        }
        String DeviceId = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? tm.getDeviceId() : null;
        return "androidID = " + androidId + " mac = " + mac + " DeviceId = " + DeviceId + " Build.SERIAL = " + Build.SERIAL;
    }


    private static boolean checkIsAndroidO(String path, String appName) {
        Activity activity = UnityPlayer.currentActivity;
        boolean re = false;
        try {
            // 在Android 8.0上，必须设置允许安装未知来源应用的权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and up, installing another APK needs the user's "install unknown apps"
                // grant for this app.
                boolean canInstall = activity.getPackageManager().canRequestPackageInstalls();
                if (canInstall) {
                    // The grant is present, so the method returns the installer's own result.
                    return DownloadHelper.installApk(activity, path, appName);
                } else {
                    //请求安装未知应用来源的权限
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                            3);
                    // Here true means a request was started, not that an install happened.
                    re = true;
                }

            } else {
                // Before API 26 no extra grant is needed, so the method installs directly.
                re = DownloadHelper.installApk(activity, path, appName);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return re;
    }


    public static boolean installApk(String path, String appName) {
        LogUtil.i(TAG, "installApk " + path);
        // Goes straight to DownloadHelper without the API 26 grant handling in checkIsAndroidO.
        return DownloadHelper.installApk(UnityPlayer.currentActivity, path, appName);
    }

    public static void copyToClipboard(String text) {
        LogUtil.i(TAG, "copyToClipboard: " + text);
        // A null activity or one of another type throws here, because nothing is caught.
        AppNativeBaseActivity activity = (AppNativeBaseActivity) UnityPlayer.currentActivity;
        activity.copyTextToClipboard(text);
    }


    public static void addUserEvent(String eventName, String eventData) {

    }


    public static String commonMethod(String data) {
        return null;
    }

    public static void scanFile(String file, String obj, String methodName) {
        LogUtil.i(TAG, "scan file start:" + file + " " + obj + " " + methodName);
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MediaScanner msc = new MediaScanner(getActivity());
                String[] paths = new String[]{file};
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                // The MIME type is always the one for png, whatever the file's extension.
                String mimeType = mimeTypeMap.getMimeTypeFromExtension("png");
                msc.scanFile(paths, new String[]{mimeType}, obj, methodName);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "scan file failed:" + e.toString());
            // The failure text goes back to Unity only when both the object name and the method
            // name are non-empty.
            if (!StringUtils.isNullOrEmpty(obj) && !StringUtils.isNullOrEmpty(methodName)) {
                IntegrationManager.callBack.unityMessage(obj, methodName, e.toString());
            }
        }
    }

    /**
     * 打开应用市场
     */
    public static boolean openApplicationMarket() {
        // Whether a market page opens, and which one, is up to the integration. The boolean is its
        // report.
        return IntegrationManager.getIntegrationType().openApplicationMarket(getActivity());

    }

    /**
     * 打开app
     */
    public static boolean openApp(String packName) {
        return AndroidUtil.openApp(getActivity(), packName);
    }

    /**
     * 打开app
     */
    public static boolean openApp() {
        String Wechat = "com.tencent.mm";
        // Opens a fixed package name through the same AndroidUtil path as openApp(String).
        return AndroidUtil.openApp(getActivity(), Wechat);
    }


    public static boolean canReadExternal() {
        // Runtime permissions start at API 23. Before that a permission declared in the manifest
        // is granted at install, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean re = PermissionUtils.getPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
            LogUtil.d(TAG, "canReadExternal = re :" + re);
            return re;
        } else {
            LogUtil.d(TAG, "canReadExternal = true");
            return true;
        }
    }

    public static boolean canWriteExternal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Same rule as canReadExternal, applied to the write permission.
            boolean re = PermissionUtils.getPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            LogUtil.d(TAG, "canWriteExternal = re :" + re);
            return re;
        } else {
            LogUtil.d(TAG, "canWriteExternal = true");
            return true;
        }
    }

    public static boolean ignoreFirstLoginFailed() {
        return false;
    }

    public static boolean checkPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The same API 23 rule, for any permission name passed in.
            return PermissionUtils.getPermissionGranted(permission);
        } else {
            return true;
        }
    }

    public static boolean requestPermission(String permission, int requestCode, String callGo, String callObj) {
        // A true return means the permission is already held. false means a request was just
        // started, and its result reaches Unity through PermissionUtils using callGo and callObj,
        // not through this return value.
        if (!checkPermission(permission)) {
            PermissionUtils.requestPermissionInUnity(getActivity(), permission, requestCode, callGo, callObj);
            return false;
        }
        return true;
    }

    public static String getLocation(String callGo, String callObj) {
        // When no location is cached yet, a location request is started and "" is returned at
        // once. A later call returns the cached text once AppInfoUtil.Location has been filled.
        if (StringUtils.isNullOrEmpty(AppInfoUtil.Location)) {
            Activity activity = getActivity();
            if (activity != null) {
                ((AppNativeBaseActivity) activity).startLocation(callGo, callObj);
            }
            return "";
        }

        return AppInfoUtil.Location;
    }

    public static boolean startLocation(String callGo, String callObj) {
        Activity activity = getActivity();
        if (activity != null) {
            ((AppNativeBaseActivity) activity).startLocation(callGo, callObj);
            // true only means the request was started. The location itself arrives later through
            // the callback names.
            return true;
        }
        return false;
    }


    public static String getLocationCache() {
        // Returns the cached value as is, which can be null or empty if no location has arrived
        // yet.
        return AppInfoUtil.Location;
    }

    public static String getLocationRespCache() {
        // The cached location response, which is kept separately from the cached location text.
        return AppInfoUtil.LocationResp;
    }
    /**
     * 查询商品信息
     * @param productIds  商品ids
     * @param getProductsCallObj  回调对象名称
     * @param getProductsCallFun 回调方法名称
     */
    public static void queryProducts(final String getProductsCallObj, final String getProductsCallFun,final String productIds){
        LogUtil.i(TAG," login  getProductsCallObj " + getProductsCallObj + " getProductsCallFun " + getProductsCallFun);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike most integration calls here, no activity is passed. The product ids go to
                // the integration as a single string.
                IntegrationManager.getIntegrationType().queryProducts(getProductsCallObj,getProductsCallFun,productIds);
            }
        });
    }

    /**
     * This is an instance method, unlike the rest of the class, so the caller needs a UnityHelper
     * object to reach it.
     */
    public void consumeOwnedPurchase(final String purchaseToken){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IntegrationManager.getIntegrationType().consumeOwnedPurchase(getActivity(),purchaseToken);
            }
        });
    }

    /**
     * 上报用户游戏信息
     *
     * @param jsonStr  参数json
     * @param callObj  回调对象名称
     * @param callFunc 回调方法名称
     */
    public static void reportUserGameInfo(final String jsonStr, final String callObj, final String callFunc) {
        LogUtil.i(TAG, " reportUserGameInfo " + callObj + " getProductsCallFun " + callFunc);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JSON text is passed through as is. The integration parses it and reports
                // back through callObj and callFunc.
                IntegrationManager.getIntegrationType().reportUserGameInfo(getActivity(), jsonStr, callObj, callFunc);
            }
        });
    }


    /**
     * 执行防沉迷接口调用
     * @param callObj  回调对象名称
     * @param callFunc 回调方法名称
     */
    public static void antiAddiction(final String callObj, final String callFunc) {
        // Posted to the UI thread without logging, and no activity is passed to the integration.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IntegrationManager.getIntegrationType().AntiAddiction( callObj, callFunc);
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param callObj  回调对象名称
     * @param callFunc 回调方法名称
     */
    public static void getUserInfo(final String callObj, final String callFunc, final String data) {
        LogUtil.i(TAG, "getUserInfo " + callObj + " getProductsCallFun " + callFunc);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The user info arrives asynchronously through callObj and callFunc, and nothing
                // is returned here.
                IntegrationManager.getIntegrationType().getUserInfo(getActivity(), callObj, callFunc, data);
            }
        });
    }


    public static String getLoginRecord() {
        // Runs on the caller's thread and returns the integration's record text directly.
        return IntegrationManager.getIntegrationType().getLoginRecord(getActivity());
    }

    public static String getPf(){
        // IntegrationManager.UniqueMethod may be unset. In that case "" is returned instead of
        // calling through it.
        return IntegrationManager.UniqueMethod != null ? IntegrationManager.UniqueMethod.getPf(): "";

    }

    public static String getPfKey(){
        // Same null guard as getPf, for the key value.
        return IntegrationManager.UniqueMethod != null ? IntegrationManager.UniqueMethod.getPfKey(): "";
    }

}
