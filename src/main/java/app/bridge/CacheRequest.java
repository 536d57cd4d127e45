package app.bridge;

import android.content.Context;

import util.JsonHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * A message sent to the store plugin: an id from UnionConstants and String params. The plugin's
 * immediate reply comes back through handle.
 */
public class CacheRequest {
    private final int id;
    private final Map<String, String> params = new HashMap<String, String>();

    public CacheRequest(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Values are kept as text; null values are left out.
     */
    public void putParams(Map map) {
        for (Object key : map.keySet()) {
            if (map.get(key) != null) {
                params.put(String.valueOf(key), String.valueOf(map.get(key)));
            }
        }
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    /**
     * Reads the reply's JSON fields into the params, then calls both hooks.
     */
    void handle(Context context, String packageName, String reply) {
        Map<String, String> fields = JsonHelper.toMap(reply);
        if (fields != null) {
            putParams(fields);
        }
        onCallback(context, reply);
        handleResponse(context, reply);
    }

    protected void onCallback(Context context, String reply) {
    }

    protected void handleResponse(Context context, String jsonParams) {
    }
}
