/*
 * Pay result callback given to VivoSdk.pay, with an error code and a PayRequest.
 */
package api;

public interface PayCallback {
    void onVivoPayResult(int errorCode, PayRequest request);
}
