/*
 * Cache request for message id MSG_ID_17 that stores one channel-info string in its params under
 * "channelInfo" and ignores any response.
 */
package app.bridge;

import android.content.Context;

public class ChannelInfoCommand extends CacheRequest {

    private static final String CHANNEL_INFO_KEY = "channelInfo";

    public ChannelInfoCommand() {
        super(UnionConstants.MSG_ID_17);
    }

    public void setChannelInfo(String channelInfo) {
        putParam(CHANNEL_INFO_KEY, channelInfo);
    }

    @Override
    protected void handleResponse(Context context, String jsonParams) {

    }
}
