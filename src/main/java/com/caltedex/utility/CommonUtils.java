/*
 * Static helpers that turn a query string into a map, read a stream into one string, join objects,
 * and download a URL into a decoded Bitmap. The download reads everything into memory through the
 * private copy loop, then decodes it in one call.
 */
package com.caltedex.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class CommonUtils {

	private static final String TAG = CommonUtils.class.getSimpleName();

	/**
	 * Prefixes the query with a fixed base address so it parses as a full URI, then maps each name
	 * to its decoded value: "a=1&b=2" gives a→1, b→2. A repeated name keeps its last value, and
	 * any parse failure returns null.
	 */
	public static HashMap<String, String> getMapFromURL(String url, String param) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			url = String.format("http://www.pay.com/test.asp?%s", url);
			URL tempUrl = new URL(url);
			List<NameValuePair> pair = URLEncodedUtils.parse(tempUrl.toURI(), "utf-8");
			for (NameValuePair nvp : pair) {
				map.put(nvp.getName(), nvp.getValue());
			}
		} catch (Exception e) {
			Log.e(TAG, "", e);
			map = null;
		}
		return map;
	}

	/**
	 * Lines are joined with no separator, so "ab\ncd" becomes "abcd". The stream is closed even
	 * after a read error, and whatever was read before the error is returned.
	 */
	public static String convertStreamToString(InputStream is) {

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
	 * 拼接字符串
	 */
	public static String Contact(Object... objs) {
		StringBuilder sb = new StringBuilder();
		// Each item's toString is called, so a null argument throws NullPointerException.
		for (Object item : objs) {
			sb.append(item.toString());
		}
		return sb.toString();
	}

	/**
	 * 获取网络图片
	 */
	public static Bitmap GetLocalOrNetBitmap(String imageUri) {
		InputStream in = null;
		try {
			LogUtil.d("CommonUtil", "GetLocalOrNetBitmap 下载地址：" + imageUri);
			URL imageUrl = new URL(imageUri);
			in = new BufferedInputStream(imageUrl.openStream(), 1024);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			BufferedOutputStream boout = new BufferedOutputStream(out, 1024);
			copy(in, boout);
			// Without this flush, bytes still held in the 1024-byte buffer would be missing from
			// toByteArray.
			boout.flush();
			byte[] buffer = out.toByteArray();
			LogUtil.d("CommonUtil", "GetLocalOrNetBitmap data length：" + buffer.length);
			Bitmap decodeByteArray = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
			LogUtil.d("CommonUtil", "GetLocalOrNetBitmap bitmap is null ? " + (decodeByteArray == null));
			return decodeByteArray;
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.d("CommonUtil", "GetLocalOrNetBitmap IOException" + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an IOException; a response that is not an image instead gets null
		// from the decode step.
		return null;
	}
	
	/**
	 * Writes only the count actually read on each pass, and leaves both streams open for the
	 * caller.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[1024];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}
}
