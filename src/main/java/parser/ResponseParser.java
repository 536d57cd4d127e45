/*
 * Builds a UserInfo from JSON text with one static method. A missing key stays null, because
 * optString is given null as its fallback.
 */
package parser;

import org.json.JSONException;
import org.json.JSONObject;

import pay.UserInfo;

public class ResponseParser {
    /**
     * Reads openid, extuid and token; null for null or malformed JSON.
     */
    public static UserInfo parseUserInfo(String userJson) {
        if (userJson == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(userJson);
            return new UserInfo(json.optString("openid", null), json.optString("extuid", null),
                    json.optString("token", null));
        } catch (JSONException e) {
            return null;
        }
    }
}
