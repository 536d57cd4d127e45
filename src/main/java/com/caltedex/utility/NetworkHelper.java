/*
 * Sends a blocking HTTP request and returns the response body as one string. Static entry points
 * can run it on a new thread and post the result to a Handler. Each call builds a fresh helper,
 * which installs a process-wide hostname verifier, checks for a mobile-network proxy, and connects
 * through that proxy when one is found. Failures are logged and give an empty string rather than
 * an exception.
 */
package com.caltedex.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class NetworkHelper {
	final static String TAG = NetworkHelper.class.getSimpleName();
	/** 系统原有的主机名校验器 */
	private static final HostnameVerifier SYSTEM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
	private int connectTimeout = 1000*30;
	private int readTimeout = 1000*30;
	Context mContext;
	Proxy mProxy = null;
	public NetworkHelper(Context context) {
		mContext = context;
		setDefaultHostnameVerifier();
	}
	
	/** 代理检测 */
	@SuppressWarnings("deprecation")
	private void detectProxy() {
		
		// Only an available mobile connection with a system proxy host sets mProxy; otherwise it
		// stays null and the request goes direct.
		ConnectivityManager conn = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				String proxyHost = android.net.Proxy.getDefaultHost();
				int port = android.net.Proxy.getDefaultPort();
				if (proxyHost != null) {
					SocketAddress sa = new InetSocketAddress(proxyHost, port);
					mProxy = new Proxy(Proxy.Type.HTTP, sa);
				}
			}
		}
	}
	
	/**
	 * Affects every HttpsURLConnection in the process, not only this helper's, and each new helper
	 * installs another wrapper.
	 */
	private void setDefaultHostnameVerifier(){
		HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {	
				return SYSTEM_HOSTNAME_VERIFIER.verify(hostname, session);
			}
		});
	}
	
	public static String getHttpResponse(Context context,String url){
		NetworkHelper helper = new NetworkHelper(context);
		return helper.SendAndWaitResponse(url);
	}
	private String SendAndWaitResponse(String url) {		
		Log.d(TAG,"http request " + url);
		detectProxy();
		HttpURLConnection connection=null;
		String responseStr="";	
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		try 
		{	
			@SuppressWarnings("unused")
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, "utf-8");			
			
			URL mURL = new URL(url);
			if (mProxy != null) {
				connection = (HttpURLConnection) mURL.openConnection(mProxy);
			} else {
				connection = (HttpURLConnection) mURL.openConnection();
			}
			//设置链接超时
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// With output enabled, opening the output stream and flushing it with nothing written
			// sends the request with an empty body.
			connection.setDoOutput(true);
			connection.addRequestProperty("Content-type","application/x-www-form-urlencoded;charset=utf-8");
			connection.connect();
			connection.getOutputStream().flush();
			responseStr = convertStreamToString(connection.getInputStream());
			Log.d(TAG,"http response " + responseStr);
		} 
		catch(Exception ex)
		{
			Log.e(TAG, "http 请求异常",ex);
			// Any failure, such as a malformed URL or a 30-second timeout, gives an empty string,
			// so callers cannot tell an error from an empty body.
			responseStr = "";
		}finally{
			if(connection!=null)
				connection.disconnect();
		}
		return responseStr;
	}
	
	public static String convertStreamToString(InputStream is) {
		// Same behaviour as in CommonUtils: lines are joined with no separator, and the stream is
		// closed in every case.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return sb.toString();
	}
	
	/**
	 * 执行网络请求，并将结果发送给 handler
	 */
	public static void getHttpResponse(Context context,String url,Handler handler,int messageID){
		// Runs synchronously on the calling thread; with a null handler the response is dropped
		// once the request finishes.
		String responseString = getHttpResponse(context,url);
		if(handler==null)
			return;
		Message msg = handler.obtainMessage(messageID);
		msg.obj = responseString;
		handler.sendMessage(msg);
	}
	
	/**
	 * Starts a new thread on each call, and the Handler receives the result on its own looper. The
	 * two-argument overload sends the request and ignores the result.
	 */
	public static void sendNetRequestInOtherThread(final Context activity,final String url,final Handler handler,final int messageID){
		new Thread(){
			@Override
			public void run() {
				NetworkHelper.getHttpResponse(activity,url,handler,messageID);
			};
		}.start();
	}
	public static void sendNetRequestInOtherThread(final Context activity,final String url){
		sendNetRequestInOtherThread(activity,url,null, 0);
	}
}
