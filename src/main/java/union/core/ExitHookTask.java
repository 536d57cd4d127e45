/*
 * Logs the exit and passes it to UnionManager.reportExit with the manager's reportEnabled flag,
 * zero and a fixed label.
 */
package union.core;

import util.Logger;

class ExitHookTask implements Runnable {
    final UnionManager manager;

    ExitHookTask(UnionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Logger.d("UnionManager", "HookThread: system exit!");
        manager.reportExit(manager.reportEnabled, 0L, "[JVM Exit]");
    }
}
