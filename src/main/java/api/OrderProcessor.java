package api;

/**
 * Receives an order the SDK hands back for completion: a saved order replayed or one pushed by the
 * SDK.
 */
public interface OrderProcessor {
    void process(PayRequest request);
}
