/*
 * Builds an order query through the nested Builder, which fills one LoginEvent in place and
 * returns that same object from build. isSuccess checks that the fields the query needs are
 * present, and getData flattens every field into the store's keys. toString reuses that map for
 * logging. A kept Builder can still change the event after build, because build returns the held
 * instance rather than a copy.
 */
package api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * An order query, despite its name. The order number is the store's; it is also the query's
 * trans number.
 */
public class LoginEvent {
    private final String sign;
    private String appId;
    private String cpId;
    private String cpOrderNumber;
    private String orderNumber;
    private String orderAmount;

    private LoginEvent(String sign) {
        this.sign = sign;
    }

    /**
     * True when the sign, app id, game order number and amount are all present.
     */
    public boolean isSuccess() {
        // cpId and orderNumber are not checked. For example, a sign, appId, cpOrderNumber and
        // amount with no cpId still return true.
        return !TextUtils.isEmpty(sign) && !TextUtils.isEmpty(appId)
                && !TextUtils.isEmpty(cpOrderNumber) && !TextUtils.isEmpty(orderAmount);
    }

    public String getTransNo() {
        return orderNumber;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<String, String>();
        // The sign goes out under the key signature. Null fields stay in the map as null values.
        data.put("signature", sign);
        data.put("appId", appId);
        data.put("cpId", cpId);
        data.put("cpOrderNumber", cpOrderNumber);
        data.put("orderNumber", orderNumber);
        data.put("orderAmount", orderAmount);
        return data;
    }

    @Override
    public String toString() {
        return "LoginEvent" + getData();
    }

    public static class Builder {
        private final LoginEvent event;

        public Builder(String sign) {
            event = new LoginEvent(sign);
        }

        public Builder setAppId(String appId) {
            event.appId = appId;
            return this;
        }

        public Builder setCpId(String cpId) {
            event.cpId = cpId;
            return this;
        }

        public Builder setCpOrderNumber(String cpOrderNumber) {
            event.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder setOrderNumber(String orderNumber) {
            event.orderNumber = orderNumber;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            event.orderAmount = orderAmount;
            return this;
        }

        public LoginEvent build() {
            return event;
        }
    }
}
