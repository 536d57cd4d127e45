/*
 * Routes success, the "6001" cancel code and other failures to UnionManager the same way
 * PayResultTask does, but passes null where that task passes a request.
 */
package invoker;

import union.core.UnionManager;

// 不带支付结果对象回调
class PayResultNullTask implements Runnable {
    final PayResultCallback outer;
    final boolean success;
    final String errorCode;

    PayResultNullTask(PayResultCallback payResultCallback,
                      boolean success, String resultCode) {
        this.outer = payResultCallback;
        this.success = success;
        this.errorCode = resultCode;
    }
    @Override
    public void run() {
        if (success) {
            UnionManager.getInstance().onPaySuccess(null, false);
        } else {
            // A null errorCode fails this equals check, so it is reported through onPayFailed as
            // null.
            if ("6001".equals(errorCode)) {
                UnionManager.getInstance().onPayCanceled(null, false, false);
            } else {
                UnionManager.getInstance().onPayFailed(null, errorCode, false);
            }
        }
    }
}
