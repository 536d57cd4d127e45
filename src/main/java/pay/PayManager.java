/*
 * Singleton that runs one web payment at a time. The two start methods reset state, fill the
 * order's parameter map with payment and user fields, build the cashier URL, open it and report a
 * start event. onPayResult only stores the result. onPayFinished later delivers that result, or a
 * -1 fallback, to the callback once, after using up any skips added by resumePay.
 */
package pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import stats.ContextUtils;

import api.LoginInfo;
import api.PayCallback;
import api.PayRequest;

import util.Logger;
import util.UrlBuilder;

import parser.ResponseParser;

import union.core.WebManager;

/**
 * 支付请求管理器
 */
public class PayManager {

    private static final String TAG = "PayManager";
    /**
     * Base URL that UrlBuilder.build combines with the order parameters.
     */
    private static final String PAY_URL = "https://pay.vivo.com.cn/vcoin/wap/cashier#";
    // 用户信息
    private UserInfo userInfo;
    // 是否支付中
    private boolean paying;
    /**
     * Kept so resumePay can reopen exactly the same page.
     */
    private String payUrl;
    /**
     * While null, onPayResult, resumePay and onPayFinished do nothing.
     */
    private LoginInfo order;
    /**
     * resetState and close leave this set; it is only replaced by the next start.
     */
    private PayCallback resultListener;
    // 重新打开支付页的次数，结束回调到来时先逐次抵消
    private int skipCount;
    // 支付结果
    private PayRequest payResult;
    private static PayManager instance;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Also drops user info, so later pay URLs carry no openid, extuid or token until setUserInfo
     * runs again.
     */
    public void close() {
        resetState();
        userInfo = null;
    }

    public void setUserInfo(String userJson) {
        // The parsed value replaces the old one; a null here leaves the user fields out of later
        // URLs.
        this.userInfo = ResponseParser.parseUserInfo(userJson);
    }

    public void startPay(Activity activity, LoginInfo info, PayCallback callback) {
        // 重置状态
        resetState();
        resultListener = callback;
        order = info;

        ContextUtils.recordPayInfo(activity, info);

        // 订单信息
        Map params = info.getParams();
        // 直连参数
        params.put("isDirectPay", "0");
        // 支付金额
        params.put("orderAmount", info.getOrderAmount());
        // 商品描述
        params.put("productDesc", info.getProductDesc());
        // 签名方式
        params.put("signMethod", "MD5");
        // TextUtils.isEmpty treats null and "" alike, so either gives pushBySdk "1"; a non-empty
        // trade number gives "0".
        if (TextUtils.isEmpty(info.getTransNo())) {
            params.put("pushBySdk", "1");
        } else {
            params.put("pushBySdk", "0");
        }

        // 用户信息
        putUserInfo(params);

        // 拼装支付链接
        payUrl = UrlBuilder.build(PAY_URL, params);
        paying = true;
        WebManager.getInstance().openWebUrl(activity, payUrl, 1);
        reportStart(activity.getApplicationContext());
    }

    private void putUserInfo(Map params) {
        if (params != null && userInfo != null) {
            params.put("openid", userInfo.getOpenId());
            params.put("extuid", userInfo.getExtUid());
            params.put("token", userInfo.getToken());
        }
    }

    /**
     * Same as startPay except isDirectPay is "1" and payChannel is added as a decimal string, for
     * example 2 becomes "2".
     */
    public void startPayWithChannel(Activity activity, LoginInfo info, PayCallback callback, int payChannel) {
        // 重置状态
        resetState();
        resultListener = callback;
        order = info;

        ContextUtils.recordPayInfo(activity, info);

        // 订单信息
        Map params = info.getParams();
        // 直连参数
        params.put("isDirectPay", "1");
        // 支付渠道
        params.put("payChannel", String.valueOf(payChannel));
        // 支付金额
        params.put("orderAmount", info.getOrderAmount());
        // 商品描述
        params.put("productDesc", info.getProductDesc());
        // 签名方式
        params.put("signMethod", "MD5");
        if (TextUtils.isEmpty(info.getTransNo())) {
            params.put("pushBySdk", "1");
        } else {
            params.put("pushBySdk", "0");
        }

        // 用户信息
        putUserInfo(params);

        // 拼装支付链接
        payUrl = UrlBuilder.build(PAY_URL, params);
        paying = true;
        WebManager.getInstance().openWebUrl(activity, payUrl, 1);
        reportStart(activity.getApplicationContext());
    }

    /**
     * Each reopen adds one skip. After two resumes, the first two onPayFinished calls return early
     * and only the third reports.
     */
    public void resumePay(Activity activity) {
        if (!TextUtils.isEmpty(payUrl) && order != null) {
            skipCount++;
            WebManager.getInstance().openWebUrl(activity, payUrl, 1);
        }
    }

    /**
     * Later calls overwrite earlier ones. The amount comes from the order, not the caller, and the
     * callback waits for onPayFinished.
     */
    public void onPayResult(int result, String cpt, String transId) {
        if (order == null || resultListener == null) {
            return;
        }
        Logger.info(TAG, "onPayResult, result="
                + result + ", cpt=" + cpt + ", t=" + transId);
        payResult = new PayRequest.PayRequestBuilder()
                .setTransNo(transId)
                .setCpt(cpt)
                .setOrderAmount(order.getOrderAmount())
                .setResultCode(result)
                .build();
    }

    public boolean isPaying() {
        return paying;
    }

    /**
     * Pending skips are used up first. Ignored when no order or callback is set. If no result
     * came, reports code -1 with the order's own transNo and cpt. State is reset after the callback.
     */
    public void onPayFinished(Context context) {
        // Skips are checked before the order, so a skip is used up even when no order is set.
        if (skipCount > 0) {
            skipCount--;
            return;
        }
        if (order == null || resultListener == null) {
            return;
        }
        if (payResult == null) {
            payResult = new PayRequest.PayRequestBuilder()
                    .setTransNo(order.getTransNo())
                    .setCpt(order.getCpt())
                    .setOrderAmount(order.getOrderAmount())
                    .setResultCode(-1)
                    .build();
        }
        // The callback runs before reporting and reset; if it throws, state is not reset.
        resultListener.onVivoPayResult(payResult.getResultCode(), payResult);
        // The event uses the order's transNo, which can differ from the transId that onPayResult
        // stored.
        reportFinish(context, payResult.getResultCode(), order.getTransNo());
        Logger.info(TAG, "onPayFinished, result="
                + payResult.getResultCode() + ", t=" + payResult.getTransNo());
        // Clearing the order makes any repeated onPayFinished return early.
        resetState();
    }

    /**
     * userInfo and resultListener are left untouched.
     */
    private void resetState() {
        paying = false;
        payResult = null;
        payUrl = null;
        order = null;
        skipCount = 0;
    }

    private void reportStart(Context context) {
        ContextUtils.reportEvent(context, "198", "1");
    }

    private void reportFinish(Context context, int result, String transNo) {
        // The result goes as a decimal string, for example -1 becomes "-1".
        ContextUtils.reportEventResult(context, "199", "1", String.valueOf(result), transNo);
    }

}
