/*
 * Cache request under MSG_ID_2 that carries a channel info string set by the caller; its reply
 * callback does nothing.
 */
package app.bridge;

import android.content.Context;

public class ChannelInfoCache extends CacheRequest {
    private static final String channelInfoKey = "channelInfo";

    public ChannelInfoCache() {
        super(UnionConstants.MSG_ID_2);
    }

    /**
     * Stores the string under "channelInfo" exactly as given, without parsing it.
     */
    public void setChannelInfo(String channelInfo) {
        putParam(channelInfoKey, channelInfo);
    }

    @Override
    protected void onCallback(Context context, String reply) {
    }
}
