/*
 * Sends blocking HTTP requests on the calling thread and passes the results back through the
 * context, which must implement ServiceHttpInterface because it is cast to that type. sendRequest
 * posts the params as a UTF-8 form body through the client from NetUtils.getHttpClient(30000). On
 * status 200 it reads the body through getJsonString and byteToString, parses it as JSON and calls
 * doHttpResponse(result, requestCode). sendVersionRequest fetches the version text with a plain
 * GET, pulls named fields out of it and calls the seven-argument doHttpResponse. Every failure is
 * only logged or printed, so the caller just gets no callback.
 */
package com.caltedex.update;

import android.content.Context;

import com.caltedex.utility.LogUtil;
import com.caltedex.utility.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述	:	提供Service对网络请求结果的回调
 */
public class ServiceHttpHelper {
	
	/**
	 * 发送网络请求
	 */
	public static void sendRequest(Context context, String url, HashMap<String, String> params, int requestCode) {
		// Declared before the try so the finally block can abort it and release the connection on
		// every exit path.
		final HttpPost request = new HttpPost(url);
		List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		// A null params map leaves keys null, so the loop is skipped and an empty form body is
		// sent instead of throwing.
		Set<String> keys = null;
		if (params != null) {
			keys = params.keySet();
		} 
		if (keys != null) {
			for (String k : keys) {
				postData.add(new BasicNameValuePair(k, params.get(k)));
			}
		}
		
		LogUtil.d("NoticeService", ">>>>>>net input : " + params);

		try {
			request.setEntity(new UrlEncodedFormEntity(postData, "UTF-8"));
			HttpResponse response = NetUtils.getHttpClient(30000).execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				// A null or non-JSON body ends in an exception caught below, so doHttpResponse is
				// not called.
				String resultStr = getJsonString(response);
				try {
					// If the context does not implement ServiceHttpInterface, the cast on the next
					// line throws ClassCastException. The inner catch does not handle it, so it
					// falls through to the catch-all below.
					JSONObject result = new JSONObject(resultStr);
					((ServiceHttpInterface)context).doHttpResponse(result, requestCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// For non-200 statuses the line is only logged, and the caller is not notified.
				LogUtil.e("HttpTask", "Error Response: " + response.getStatusLine().toString());
			}
		} catch (ClientProtocolException e) {
			LogUtil.i("HttpTask", e.toString());
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			LogUtil.i("HttpTask", e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			LogUtil.i("HttpTask", e.toString());
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			request.abort();
		}
	}
	
	/**
	 * Reads the whole response as UTF-8 text and extracts versionCode, size, info, versionName and
	 * url. The callback gets null in place of the JSON object.
	 */
	public static void sendVersionRequest(Context context, String url, int requestCode) {
		InputStream is = null;
		HttpURLConnection conn = null;
		try{
			LogUtil.d("Service Http", "--------->>>net input (version url) : " + url);
			
			URL connect = new URL(url);
			conn = (HttpURLConnection) connect.openConnection();
			conn.setRequestMethod("GET");  
			conn.setDoInput(true);
			is = conn.getInputStream();
			
			//以字节数组流的方式读取资源
			byte[] byteBuf = new byte[1024];
			int bufIndex = 0;
			
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			// read returns the number of bytes filled or -1 at the end, so only bufIndex bytes are
			// copied. For example, a 1500-byte body arrives as 1024 bytes and then 476, with no
			// stale bytes from the first fill.
			while((bufIndex = is.read(byteBuf)) != -1) {
				bao.write(byteBuf, 0, bufIndex);
			}
			String strVersion = new String(bao.toByteArray(), "UTF-8");
			bao.close();
			
			String versionCode = StringUtils.parseString(strVersion, "versionCode");
			String filesize = StringUtils.parseString(strVersion, "size");
			String infoContent = StringUtils.parseString(strVersion, "info");
			String versionName = StringUtils.parseString(strVersion, "versionName");
			
			//'#' in infoContent marks a line break
			infoContent = infoContent.replace("#", "\n");
			
			// -1 stands for a missing or empty field, so versionCode "12" gives 12 and "" gives
			// -1. Non-numeric text throws NumberFormatException, which the outer catch swallows,
			// and no callback is made.
			int newVersionCode = -1;
			if(versionCode != null && !versionCode.equals("")) {
				newVersionCode = Integer.parseInt(versionCode);
			}
			
			int newFilesize = -1;
			if(filesize != null && !filesize.equals("")) {
				newFilesize = Integer.parseInt(filesize);
			}
			
			String newDownloadURL = StringUtils.parseString(strVersion, "url");
			LogUtil.d("newDownloadURL-->", newDownloadURL);
			((ServiceHttpInterface)context).doHttpResponse(null, requestCode, newVersionCode, newDownloadURL, newFilesize, infoContent, versionName);
			// Runs only after the callback returns, so an exception thrown in the callback also
			// skips this log.
			LogUtil.d("NoticeService", ">>>>>>net output : " + strVersion);
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			// The stream and the connection are closed in separate guarded steps, so a failure
			// closing one still lets the other be released.
			if(is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			try {
				if(conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Buffers the entity and decodes it as UTF-8. Any failure leaves null, which is logged and
	 * returned rather than thrown.
	 */
	private static String getJsonString(HttpResponse response) {
		String resultStr = null;
		try {
			HttpEntity entity = response.getEntity();
			resultStr = byteToString(EntityUtils.toByteArray(new BufferedHttpEntity(entity)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.d("NoticeService", ">>>>>>net output : " + resultStr);
		
		return resultStr;
	}

	/**
	 * Returns null only if the charset is rejected.
	 */
	private static String byteToString(byte[] bytes){
		String str = null;
		try {
			str = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			LogUtil.e("NoticeService", e.toString());
		}
		return str;
	}
}
