/*
 * Login result callback carrying success, the open id and the auth token.
 */
package api;

public interface LoginCallback {
    void onResult(boolean success, String openId, String authToken);
}
