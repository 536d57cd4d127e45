/*
 * Logs the init code it was created with and destroys the manager's APK invoker; the code is only
 * logged.
 */
package union.core;

import util.Logger;

class ReinitTask implements Runnable {
    final UnionManager manager;
    final int initCode;

    ReinitTask(UnionManager manager, int initCode) {
        this.manager = manager;
        this.initCode = initCode;
    }

    @Override
    public void run() {
        Logger.d("UnionManager", "checkSdkInit, reinit, initCode = " + initCode);
        manager.apkInvoker.destroy();
    }
}
