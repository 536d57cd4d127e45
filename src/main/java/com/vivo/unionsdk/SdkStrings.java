package com.vivo.unionsdk;

/**
 * Fixed SDK strings. configUrl is the remote switch config URL, taken from the system property
 * union.config.url; unset, it points at this machine.
 */
public class SdkStrings {
    public static String configUrl = System.getProperty("union.config.url", "http://127.0.0.1:8090/config");

    /**
     * Strings are handed on as they are written.
     */
    public static String get(String s) {
        return s;
    }
}
