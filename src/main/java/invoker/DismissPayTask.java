/*
 * Runnable that asks the UnionManager singleton to dismiss payment with the argument "0".
 */
package invoker;

import union.core.UnionManager;

class DismissPayTask implements Runnable {
    final ApkInvoker invoker;

    DismissPayTask(ApkInvoker invoker) {
        this.invoker = invoker;
    }
    @Override
    public void run() {
        UnionManager.getInstance().dismissPay("0");
    }
}
