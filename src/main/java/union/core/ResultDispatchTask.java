package union.core;

import api.LoginData;
import api.LoginEvent;

class ResultDispatchTask implements Runnable {
    final UnionManager manager;
    final LoginEvent request;
    final LoginData callback;

    ResultDispatchTask(UnionManager manager, LoginEvent request, LoginData callback) {
        this.manager = manager;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Passes the query and its callback to the order helper on whichever thread runs this task.
        manager.orderHelper.queryOrder(request, callback);
    }
}
