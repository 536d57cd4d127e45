package api;

import java.util.HashMap;
import java.util.Map;

/**
 * A recharge on the store's own currency; its id is given by the SDK when it is sent.
 */
public class RechargeOrder {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * A fresh mutable map on every call.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        return params;
    }
}
