package app.bridge;

import android.content.Context;

public class ChannelInfoCache extends CacheRequest {
    private static final String channelInfoKey = "channelInfo";

    public ChannelInfoCache() {
        // MODE_2 has the value 2, the same id as MSG_ID_2.
        super(UnionConstants.MODE_2);
    }

    public void setChannelInfo(String str) {
        putParam(channelInfoKey, str);
    }

    @Override
    protected void onCallback(Context context, String str) {
    }
}
