package api;

/**
 * Answer to an order query, despite its name: the code is a PayRequest.OrderStatus code.
 */
public interface LoginData {
    void onResult(int errorCode, PayRequest request);
}
