/*
 * Turns an order-query result received as params into a PayRequest and hands it to UnionManager,
 * together with a flag saying whether the SDK pushed the result.
 */
package app.bridge;

import android.content.Context;

import api.PayRequest;
import union.core.UnionManager;

public class QueryOrderCallback extends ActionRequest {

    private static final String CALLBACK_NAME = "QueryOrderCallback";

    private static final String QUERY_STATUS_KEY = "queryStatus";

    private static final String TRADE_STATUS_KEY = "tradeStatus";

    private static final String TRANS_NO_KEY = "transNo";

    private static final String CP_ORDER_NUMBER_KEY = "cpOrderNumber";

    private static final String ORDER_AMOUNT_KEY = "orderAmount";

    private static final String PUSH_BY_SDK_KEY = "pushBySdk";

    public QueryOrderCallback() {
        super(UnionConstants.QUERY_ORDER_RESULT_ID);
    }

    @Override
    protected void onCallback(Context context, boolean sychronize) {
        String pushBySdkStr = getParam(PUSH_BY_SDK_KEY);
        // Only the exact string "1" counts as pushed; an absent value or any other value gives
        // false.
        boolean pushBySdk = "1".equals(pushBySdkStr);
        String cpOrderNumber = getParam(CP_ORDER_NUMBER_KEY);
        String transNo = getParam(TRANS_NO_KEY);
        String orderAmount = getParam(ORDER_AMOUNT_KEY);
        PayRequest.PayRequestBuilder builder = new PayRequest.PayRequestBuilder(cpOrderNumber, transNo, orderAmount);
        if (!pushBySdk) { // 如果没有通过sdk推送，传入查询结果
            String queryStatus = getParam(QUERY_STATUS_KEY);
            // Any queryStatus other than "1", including an absent one, yields QUERY_FAILED. With
            // "1", the trade status decides the outcome: for example, tradeStatus "1" gives
            // PAY_SUCCESS, while "0" or an absent value gives PAY_FAILED.
            if (!"1".equals(queryStatus)) {
                builder.setStatus(PayRequest.OrderStatus.QUERY_FAILED);
            } else {
                String tradeStatus = getParam(TRADE_STATUS_KEY);
                builder.setStatus("1".equals(tradeStatus) ? PayRequest.OrderStatus.PAY_SUCCESS : PayRequest.OrderStatus.PAY_FAILED);
            }
        }
        // For pushed results setStatus is never called, so the PayRequest keeps whatever status
        // the builder starts with.
        PayRequest payRequest = builder.build();
        UnionManager.getInstance().onQueryOrderResult(payRequest, pushBySdk);
    }

    @Override
    protected void handleResponse(Context context, String jsonParams) {
        super.handleResponse(context, jsonParams);
    }
}
