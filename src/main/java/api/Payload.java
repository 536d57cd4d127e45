/*
 * parse copies the params in and treats null as empty; toParams copies them out. Callers never
 * share the inner map.
 */
package api;

import java.util.HashMap;
import java.util.Map;

/**
 * A set of String params carried by a command.
 */
public class Payload {
    private final Map<String, String> params = new HashMap<String, String>();

    public Map<String, String> toParams() {
        return new HashMap<String, String>(params);
    }

    public static Payload parse(Map<String, String> params) {
        Payload payload = new Payload();
        if (params != null) {
            payload.params.putAll(params);
        }
        return payload;
    }
}
