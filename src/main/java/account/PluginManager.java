/*
 * Keeps one process-wide map from package name to that package's signed-in LoginResult, on a
 * lazily created single instance. setLoginResult replaces any earlier entry and notifyLogout
 * removes it; both are synchronized on the instance.
 */
package account;

import java.util.HashMap;
import java.util.Map;

/**
 * The store account signed in for each package; a logout forgets it.
 */
public class PluginManager {
    private static PluginManager instance;
    private final Map<String, LoginResult> loginResults = new HashMap<String, LoginResult>();

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public synchronized void setLoginResult(String packageName, LoginResult loginResult, Object extra) {
        loginResults.put(packageName, loginResult);
    }

    public synchronized void notifyLogout(String packageName, int code) {
        loginResults.remove(packageName);
    }
}
