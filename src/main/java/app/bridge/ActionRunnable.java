package app.bridge;

/**
 * Captures the handler, message data and flag so handle can run later on whichever thread executes
 * it.
 */
class ActionRunnable implements Runnable {
    final RequestDispatcher owner;
    final ActionRequest action;
    final String data;
    final boolean flag;

    ActionRunnable(RequestDispatcher requestDispatcher, ActionRequest actionRequest, String data, boolean flag) {
        owner = requestDispatcher;
        action = actionRequest;
        this.data = data;
        this.flag = flag;
    }

    @Override
    public void run() {
        action.handle(owner.context, data, flag);
    }
}
