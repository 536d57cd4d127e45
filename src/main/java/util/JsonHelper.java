package util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Flat maps to and from JSON text. Values come back as Strings; null entries are left out.
 */
public class JsonHelper {
    /**
     * Null for a null map.
     */
    public static String toJson(Map map) {
        if (map == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (Object key : map.keySet()) {
                Object value = map.get(key);
                if (value != null) {
                    json.put(String.valueOf(key), String.valueOf(value));
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }

    /**
     * Null for null, empty or malformed text.
     */
    public static Map<String, String> toMap(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<String, String>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!object.isNull(key)) {
                    map.put(key, object.get(key).toString());
                }
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The value as text, a nested object as its JSON text; null when the key is missing.
     */
    public static String getString(JSONObject object, String key) {
        if (object == null || object.isNull(key)) {
            return null;
        }
        return object.opt(key).toString();
    }
}
