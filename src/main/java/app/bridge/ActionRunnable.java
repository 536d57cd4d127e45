package app.bridge;

/**
 * Captures the handler, package name and flag so handle can run later on whichever thread executes
 * it.
 */
class ActionRunnable implements Runnable {
    final RequestDispatcher owner;
    final ActionRequest action;
    final String packageName;
    final boolean flag;

    ActionRunnable(RequestDispatcher requestDispatcher, ActionRequest actionRequest, String str, boolean flag) {
        owner = requestDispatcher;
        action = actionRequest;
        packageName = str;
        this.flag = flag;
    }

    @Override
    public void run() {
        action.handle(owner.context, packageName, flag);
    }
}
