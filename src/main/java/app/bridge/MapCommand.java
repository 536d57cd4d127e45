/*
 * Cache request under QUERY_ORDER_ID that copies every entry of a caller's map into its params and
 * ignores any response.
 */
package app.bridge;

import android.content.Context;

import java.util.Map;

public class MapCommand extends CacheRequest {

    public MapCommand() {
        super(UnionConstants.QUERY_ORDER_ID);
    }

    public void sendMap(Map map) {
        putParams(map);
    }

    @Override
    protected void handleResponse(Context context, String jsonParams) {

    }
}
