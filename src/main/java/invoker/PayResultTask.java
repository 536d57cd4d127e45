/*
 * Runnable that reports one payment outcome to UnionManager as success, as a cancel for code
 * "6001", or as a failure that carries the code. Each call gets a PayRequest built from the trade
 * number alone.
 */
package invoker;

import api.PayRequest;

import union.core.UnionManager;

class PayResultTask implements Runnable {
    final PayResultCallback outer;
    final String transNo;
    final String errorCode;
    final boolean success;

    PayResultTask(PayResultCallback payResultCallback, String transNo,
                  boolean success, String resultCode) {
        this.outer = payResultCallback;
        this.transNo = transNo;
        this.success = success;
        this.errorCode = resultCode;
    }
    @Override
    public void run() {
        // Only transNo is set, so amount, cpt and result code stay at whatever the builder leaves
        // them.
        PayRequest payResult =
                new PayRequest.PayRequestBuilder()
                        .setTransNo(transNo)
                        .build();
        if (success) {
            UnionManager.getInstance().onPaySuccess(payResult, false);
        } else {
            // For example, errorCode "6001" cancels, while "4000" or null fails with that same
            // value.
            if ("6001".equals(errorCode)) {
                UnionManager.getInstance().onPayCanceled(payResult, false, false);
            } else {
                UnionManager.getInstance().onPayFailed(payResult, errorCode, false);
            }
        }
    }
}
