/*
 * Builds HTTP clients and checks the active connection. checkWAP records the lowercased mobile APN
 * name in a static field. getHttpClient then calls setProxyIfNeed, which routes through a fixed
 * proxy host on port 80 when that name contains one of the known WAP APN types. checkWAP has to
 * run before getHttpClient for the proxy to apply. Until then, on Wi-Fi, or with no network,
 * currentAPN is null and clients connect directly.
 */
package com.caltedex.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetUtils {
    private static final boolean DEBUG = false;

    private static final String CTWAP = "ctwap";
    private static final String CTWAP_HOST = "10.0.0.200";
    private static final String UNIWAP = "uniwap";
    private static final String L3GWAP = "3gwap";
    private static final String CMWAP = "cmwap";
    private static final String CM_AND_UNI_WAP_HOST = "10.0.0.172";
    private static final int PROXY_PORT = 80;


    /**
     * Null unless the last checkWAP call saw an active mobile network reporting extra info; it is
     * shared by every caller of these static methods.
     */
    private static String currentAPN;

    /**
     * 是否有有效的WIFI网络
     *
     * @param context
     * @return
     */
    public static boolean isWifi(Context context) {
        // True only when an active network exists and its type is Wi-Fi; no active network gives
        // false.
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有效的WAP网络
     *
     * @param context
     */
    public static void checkWAP(Context context) {
        // Cleared first so that switching away from mobile data also drops any proxy chosen for an
        // earlier APN.
        currentAPN = null;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                NetworkInfo mobNetInfo = manager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobNetInfo != null) {
                    currentAPN = mobNetInfo.getExtraInfo();
                    if (currentAPN != null) {
                        // Lowercased so the substring checks in isWapType match names reported in
                        // any case.
                        currentAPN = currentAPN.toLowerCase();
                    }

                }
            }
        }
    }

    /**
     * 获取一个HTTPClient
     *
     * @return
     */
    public static HttpClient getHttpClient(int mSocketTimeout) {
        // Each call builds a new client. The single timeout value is used as both the connect and
        // the read timeout, and HttpClient treats 0 as no timeout.
        HttpParams mHttpParams = new BasicHttpParams();
        setProxyIfNeed(mHttpParams);
        HttpConnectionParams.setConnectionTimeout(mHttpParams,
                mSocketTimeout);
        HttpConnectionParams.setSoTimeout(mHttpParams, mSocketTimeout);
        return new DefaultHttpClient(mHttpParams);

    }

    public static void setProxyIfNeed(HttpParams params) {
        // 不是wap网络，直接返回。
        if (currentAPN == null) {
            return;
        } else {

            String proxyHost = null;
            // Types are checked in this order and the first match wins. Matching is by substring,
            // so a name containing "cmwap", "uniwap" or "3gwap" gets the shared host and "ctwap"
            // gets its own. A name matching none, for example "cmnet", gets no proxy.
            if (isWapType(CMWAP, currentAPN)) {
                proxyHost = CM_AND_UNI_WAP_HOST;
            } else if (isWapType(UNIWAP, currentAPN)) {
                proxyHost = CM_AND_UNI_WAP_HOST;
            } else if (isWapType(L3GWAP, currentAPN)) {
                proxyHost = CM_AND_UNI_WAP_HOST;
            } else if (isWapType(CTWAP, currentAPN)) {
                proxyHost = CTWAP_HOST;
            }
            if (proxyHost != null) {
                HttpHost ctarmtHost = new HttpHost(proxyHost, PROXY_PORT);
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, ctarmtHost);
            }

        }
    }

    /**
     * 判断 APN 是否包含给定的 WAP 类型
     *
     * @param wapType
     * @param apn
     * @return
     */
    private static boolean isWapType(String wapType, String apn) {
        if (apn == null) {
            return false;
        }

        return apn.contains(wapType);

    }

    /**
     * Issues a GET with a default client, using no proxy or timeouts from this class. It returns
     * the entity's stream without looking at the status; the caller reads and closes it.
     */
    public static InputStream getInputStream(String strUrl)
            throws MalformedURLException, IOException {
        HttpGet httpRequest = new HttpGet(strUrl);

        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpResponse httpResponse = httpclient.execute(httpRequest);

        HttpEntity httpEntity = httpResponse.getEntity();
        return httpEntity.getContent();
    }
}
