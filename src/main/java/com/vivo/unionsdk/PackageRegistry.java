package com.vivo.unionsdk;

import java.util.HashSet;
import java.util.Set;

/**
 * Package names of the apps that set up an invoker in this process.
 */
public class PackageRegistry {
    private static PackageRegistry instance;
    private final Set<String> packages = new HashSet<String>();

    public static synchronized PackageRegistry getInstance() {
        if (instance == null) {
            instance = new PackageRegistry();
        }
        return instance;
    }

    public synchronized void register(String packageName) {
        packages.add(packageName);
    }
}
