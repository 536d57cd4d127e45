/*
 * Runnable that turns one payment callback into a UnionManager success, cancel or failure call. It
 * passes a PayRequest that carries only the trade number.
 */
package invoker;

import api.PayRequest;

import union.core.UnionManager;

class PayCallbackTask implements Runnable {
    final PayCallbackStub outer;
    final String transNo;
    final boolean success;
    final String resultCode;

    PayCallbackTask(
            PayCallbackStub payCallbackStub, String transNo,
            boolean result, String errorCode) {
        this.outer = payCallbackStub;
        this.transNo = transNo;
        this.success = result;
        this.resultCode = errorCode;
    }
    @Override
    public void run() {
        PayRequest payRequest = new PayRequest.PayRequestBuilder()
                .setTransNo(transNo)
                .build();
        if (success) {
            UnionManager.getInstance().onPaySuccess(payRequest, false);
        } else {
            // Only the exact code "6001" counts as a cancel. Any other code, null included, goes
            // to onPayFailed; for example, "4000" is passed on as the failure code.
            if ("6001".equals(resultCode)) {
                UnionManager.getInstance().onPayCanceled(payRequest, false, false);
            } else {
                UnionManager.getInstance().onPayFailed(payRequest, resultCode, false);
            }
        }
    }
}
