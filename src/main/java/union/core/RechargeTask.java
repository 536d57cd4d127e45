/*
 * Runs one recharge request. When the SDK is ready, it gives the order a new id from
 * UnionManager.requestCounter, registers the callback under that id and marks the params as a
 * recharge. Plugins older than version 622 then get an immediate failure result, and newer ones
 * receive jump command 13. Otherwise the activity, order and callback are parked on the manager
 * until init.
 */
package union.core;

import android.app.Activity;

import app.bridge.RequestDispatcher;
import app.bridge.OpenJumpCommand;
import invoker.PluginChannel;
import api.PayCallback;
import api.PayRequest;
import api.RechargeOrder;
import util.SystemUtils;

import java.util.Map;

class RechargeTask implements Runnable {
    final UnionManager manager;
    final RechargeOrder order;
    final PayCallback callback;
    final Activity activity;

    RechargeTask(UnionManager manager, RechargeOrder order, PayCallback callback, Activity activity) {
        this.manager = manager;
        this.order = order;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (manager.isSdkReady()) {
            manager.loginState = -1;

            // Uses the counter before incrementing it; a counter of 7 gives order id "7" and
            // leaves 8.
            order.setOrderId(String.valueOf(UnionManager.requestCounter++));
            Map params = order.getParams();
            manager.callbacks.put(order.getOrderId(), callback);
            params.put("isRecharge", String.valueOf(true));

            // plugin versions below 622 cannot recharge; report a failure right away
            if (SystemUtils.getVersionCode(activity, PluginChannel.PLUGIN_PACKAGE) < 622) {
                String orderId = order.getOrderId();
                PayRequest pay = new PayRequest.PayRequestBuilder().setOrderId(orderId).build();

                // Reads back the callback just stored and then removes it, so the failure is
                // delivered once and no entry is left behind.
                manager.notifyPayResult(-1, pay, manager.callbacks.get(orderId));
                manager.callbacks.remove(orderId);

                return;
            } else {
                OpenJumpCommand command = new OpenJumpCommand(activity, 13, params);
                RequestDispatcher.getInstance().dispatch(activity.getPackageName(), command);
            }
        } else {
            manager.pendingActivity = activity;
            manager.pendingRechargeOrder = order;
            manager.pendingCallback = callback;
            manager.waitForInit(activity);
        }
    }
}
