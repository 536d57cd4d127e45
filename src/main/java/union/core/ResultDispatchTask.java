package union.core;

import api.LoginData;
import api.LoginEvent;

class ResultDispatchTask implements Runnable {
    final UnionManager manager;
    final LoginEvent request;
    final LoginData result;

    ResultDispatchTask(UnionManager manager, LoginEvent request, LoginData result) {
        this.manager = manager;
        this.request = request;
        this.result = result;
    }

    @Override
    public void run() {
        // Passes the event and its data to the login handler on whichever thread runs this task.
        manager.loginHandler.queryOrder(request, result);
    }
}
