package invoker;

import union.core.UnionManager;

class PayResultTask implements Runnable {
    final PayResultCallback outer;
    final String orderId;
    final String errorCode;
    final boolean directPay;

    PayResultTask(PayResultCallback payResultCallback, String t,
                  boolean isDirectPay, String resultCode) {
        this.outer = payResultCallback;
        this.orderId = t;
        this.directPay = isDirectPay;
        this.errorCode = resultCode;
    }
    @Override
    public void run() {
        // Only the transNo is set on the result here.
        api.PayRequest payResult =
                new api.PayRequest.PayRequestBuilder()
                        .setTransNo(orderId)
                        .build();
        if (directPay) {
            UnionManager.getInstance().onPaySuccess(payResult, false);
        } else {
            if ("6001".equals(errorCode)) {
                UnionManager.getInstance().onPayCanceled(payResult, false, false);
            } else {
                UnionManager.getInstance().onPayFailed(payResult, errorCode, false);
            }
        }
    }
}
