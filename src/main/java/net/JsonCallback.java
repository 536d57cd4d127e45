package net;

import android.content.Context;

import util.Logger;

import org.json.JSONObject;

/**
 * Receives the JSON reply of an HttpRequester post.
 */
public abstract class JsonCallback {
    public JsonCallback(Context context) {
    }

    protected abstract JsonResult parseResponse(JSONObject jsonObject);

    /**
     * A reply the callback cannot read is logged and dropped.
     */
    void onResponse(JSONObject jsonObject) {
        try {
            parseResponse(jsonObject);
        } catch (Exception e) {
            Logger.w("JsonCallback", "bad reply: " + e);
        }
    }
}
