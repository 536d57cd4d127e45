package api;

import java.util.HashMap;
import java.util.Map;

/**
 * A pay order, despite its name. transNo is the game's own order number.
 */
public class LoginInfo {
    private String appId;
    private String transNo;
    private String notifyUrl;
    private String orderAmount;
    private String productName;
    private String productDesc;
    private String signature;
    private String openId;
    private boolean autoLogin;

    public String getTransNo() {
        return transNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * The paying player's id is the open id the order was made for.
     */
    public String getUserId() {
        return openId;
    }

    /**
     * An order carries no auth token; the store signs the player in itself.
     */
    public String getAuthToken() {
        return null;
    }

    /**
     * An order has no cpt of its own; the cashier page gives one with its result.
     */
    public String getCpt() {
        return null;
    }

    /**
     * Callbacks for this order are kept under its transNo.
     */
    public String getCallbackKey() {
        return transNo;
    }

    /**
     * No order this app makes is an H5 order.
     */
    public boolean isH5Login() {
        return false;
    }

    /**
     * Marks the order to be paid by the account the store is already signed in with.
     */
    public void prepareAutoLogin() {
        autoLogin = true;
    }

    /**
     * A fresh mutable map of the order's fields on every call.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", appId);
        params.put("cpOrderNumber", transNo);
        params.put("notifyUrl", notifyUrl);
        params.put("orderAmount", orderAmount);
        params.put("productName", productName);
        params.put("productDesc", productDesc);
        params.put("signature", signature);
        params.put("openId", openId);
        if (autoLogin) {
            params.put("autoLogin", "true");
        }
        return params;
    }

    @Override
    public String toString() {
        return "LoginInfo" + getParams();
    }

    public static class Builder {
        private final LoginInfo info = new LoginInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setTransNo(String transNo) {
            info.transNo = transNo;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setSignature(String signature) {
            info.signature = signature;
            return this;
        }

        public Builder setOpenId(String openId) {
            info.openId = openId;
            return this;
        }

        public LoginInfo build() {
            return info;
        }
    }
}
