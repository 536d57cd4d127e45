/*
 * Carries one order between the game and the store. Builders fill it, the from methods rebuild it
 * from a saved map or a pay order, and toMap writes it back under the same keys. toMap and
 * from(Map) share orderNumber, cpOrderNumber, orderAmount and status, so a saved order round-trips
 * those four fields; cpt, orderId and resultCode are not written. OrderStatus is stored by its
 * enum name, while getCode gives the numeric code that query answers use.
 */
package api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A pay result or saved order. transNo is the store's order number, cpOrderNo the game's.
 */
public class PayRequest {
    private String transNo;
    private String cpOrderNo;
    private String orderAmount;
    private String cpt;
    private String orderId;
    private int resultCode;
    private OrderStatus orderStatus;

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public int getResultCode() {
        return resultCode;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Only the store's number counts. A request built from a LoginInfo has no transNo yet, so it
     * stays invalid until one is set.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(transNo);
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderNumber", transNo);
        map.put("cpOrderNumber", cpOrderNo);
        map.put("orderAmount", orderAmount);
        if (orderStatus != null) {
            // The status is stored by name, which from(Map) matches back exactly; a null status
            // leaves the key out.
            map.put("status", orderStatus.name());
        }
        return map;
    }

    /**
     * Null for a null map; a status that is missing or unknown stays null.
     */
    public static PayRequest from(Map map) {
        if (map == null) {
            return null;
        }
        // The casts expect String values. The constructor takes the game number, then the store
        // number, then the amount, matching the keys toMap writes.
        PayRequestBuilder builder = new PayRequestBuilder((String) map.get("cpOrderNumber"),
                (String) map.get("orderNumber"), (String) map.get("orderAmount"));
        // Compares each constant's name with the status value; a null or unknown value matches
        // none. For example, "PAY_SUCCESS" sets PAY_SUCCESS, while "paid" leaves the status null.
        for (OrderStatus status : OrderStatus.values()) {
            if (status.name().equals(map.get("status"))) {
                builder.setStatus(status);
            }
        }
        return builder.build();
    }

    /**
     * The order's own number becomes the game order number; the store's number is not known yet.
     */
    public static PayRequest from(LoginInfo loginInfo) {
        return new PayRequestBuilder(loginInfo.getTransNo(), null, loginInfo.getOrderAmount()).build();
    }

    @Override
    public String toString() {
        return "PayRequest{transNo=" + transNo + ", cpOrderNo=" + cpOrderNo + ", orderAmount=" + orderAmount
                + ", cpt=" + cpt + ", orderId=" + orderId + ", resultCode=" + resultCode
                + ", orderStatus=" + orderStatus + "}";
    }

    public enum OrderStatus {
        /**
         * The codes equal the constants' positions, 0 to 3, so PAY_UNTREATED reports 3.
         */
        PAY_SUCCESS(0), PAY_FAILED(1), QUERY_FAILED(2), PAY_UNTREATED(3);

        private final int code;

        OrderStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static class PayRequestBuilder {
        private final PayRequest request = new PayRequest();

        public PayRequestBuilder() {
        }

        /**
         * The game's order number comes first, then the store's number, then the amount.
         */
        public PayRequestBuilder(String cpOrderNumber, String transNo, String orderAmount) {
            request.cpOrderNo = cpOrderNumber;
            request.transNo = transNo;
            request.orderAmount = orderAmount;
        }

        public PayRequestBuilder setTransNo(String transNo) {
            request.transNo = transNo;
            return this;
        }

        public PayRequestBuilder setCpt(String cpt) {
            request.cpt = cpt;
            return this;
        }

        public PayRequestBuilder setOrderAmount(String orderAmount) {
            request.orderAmount = orderAmount;
            return this;
        }

        public PayRequestBuilder setResultCode(int resultCode) {
            request.resultCode = resultCode;
            return this;
        }

        public PayRequestBuilder setOrderId(String orderId) {
            request.orderId = orderId;
            return this;
        }

        public PayRequestBuilder setStatus(OrderStatus status) {
            request.orderStatus = status;
            return this;
        }

        public PayRequest build() {
            return request;
        }
    }
}
