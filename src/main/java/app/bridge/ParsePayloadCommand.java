/*
 * Cache request that round-trips a Payload: putPayload flattens it into params, and parsePayload
 * rebuilds a Payload from the current params.
 */
package app.bridge;

import android.content.Context;

import api.Payload;

public class ParsePayloadCommand extends CacheRequest {

    public ParsePayloadCommand() {
        super(UnionConstants.PAYLOAD_ID);
    }

    public void putPayload(Payload payload) {
        putParams(payload.toParams());
    }

    public Payload parsePayload() {
        return Payload.parse(getParams());
    }

    @Override
    protected void handleResponse(Context context, String jsonParams) {

    }
}
