/*
 * Cache request for MSG_ID_13 that carries no params and ignores any response.
 */
package app.bridge;

import android.content.Context;

public class EmptyCommand extends CacheRequest {

    public EmptyCommand() {
        super(UnionConstants.MSG_ID_13);
    }

    @Override
    protected void handleResponse(Context context, String jsonParams) {

    }
}
