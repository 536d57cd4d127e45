package com.caltedex.utility;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * The value of key in a JSON object text, as text. Null when the key is absent or the text is
	 * not a JSON object.
	 */
	public static String parseString(String text, String key) {
		try {
			JSONObject json = new JSONObject(text);
			return json.isNull(key) ? null : json.get(key).toString();
		} catch (JSONException e) {
			return null;
		}
	}
}
