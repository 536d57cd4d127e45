/*
 * One-method callback that carries no data; the call itself is the signal.
 */
package api;

public interface AuthCallback {
    void onAuth();
}
