package app.bridge;

import android.content.Context;

import util.JsonHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles one kind of message the store plugin sends, by id. The flag is true for messages the
 * plugin pushes on its own and false for answers to the app's requests.
 */
public abstract class ActionRequest {
    private final int id;
    private final Map<String, String> params = new HashMap<String, String>();

    public ActionRequest(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    /**
     * The params are replaced by the message's JSON fields before the hooks run.
     */
    void handle(Context context, String data, boolean flag) {
        params.clear();
        Map<String, String> fields = JsonHelper.toMap(data);
        if (fields != null) {
            params.putAll(fields);
        }
        onCallbackText(context, data);
        handleResponse(context, data);
        onCallback(context, flag);
    }

    protected abstract void onCallback(Context context, boolean flag);

    protected void onCallbackText(Context context, String data) {
    }

    protected void handleResponse(Context context, String jsonParams) {
    }
}
