/*
 * Holds a signed-in account's four strings, built directly or from a JSON reply. toParams writes
 * them back under the same keys that fromJson reads, so the two round-trip.
 */
package account;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A signed-in store account.
 */
public class LoginResult {
    private final String openId;
    private final String authToken;
    private final String nickname;
    private final String userId;

    public LoginResult(String openId, String authToken, String nickname, String userId) {
        this.openId = openId;
        this.authToken = authToken;
        this.nickname = nickname;
        this.userId = userId;
    }

    /**
     * Reads openid, authtoken, name and uid; missing keys stay null.
     */
    public static LoginResult fromJson(JSONObject json) {
        return new LoginResult(json.optString("openid", null), json.optString("authtoken", null),
                json.optString("name", null), json.optString("uid", null));
    }

    public String getOpenId() {
        return openId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns a new map on each call. A null field is stored as a null value rather than left out,
     * since HashMap accepts null values.
     */
    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", openId);
        params.put("authtoken", authToken);
        params.put("name", nickname);
        params.put("uid", userId);
        return params;
    }
}
