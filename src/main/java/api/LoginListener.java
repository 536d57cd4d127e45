/*
 * Account events from VivoSdk.login: sign-in with names, logout with a code, or cancel.
 */
package api;

public interface LoginListener {
    void onVivoAccountLogin(String username, String openId, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
