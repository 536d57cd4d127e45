package invoker;

import api.PayRequest;

import union.core.UnionManager;

class PayCallbackTask implements Runnable {
    final PayCallbackStub outer;
    final String transType;
    final boolean success;
    final String resultCode;

    PayCallbackTask(
            PayCallbackStub payCallbackStub, String t,
            boolean result, String error_code) {
        this.outer = payCallbackStub;
        this.transType = t;
        this.success = result;
        this.resultCode = error_code;
    }
    @Override
    public void run() {
        // transType holds the t argument and is sent as the transNo.
        PayRequest payRequest = new PayRequest.PayRequestBuilder()
                .setTransNo(transType)
                .build();
        if (success) {
            UnionManager.getInstance().onPaySuccess(payRequest, false);
        } else {
            if ("6001".equals(resultCode)) {
                UnionManager.getInstance().onPayCanceled(payRequest, false, false);
            } else {
                UnionManager.getInstance().onPayFailed(payRequest, resultCode, false);
            }
        }
    }
}
