package app.bridge;

import android.content.Context;

public class ReportCache extends CacheRequest {
    public ReportCache() {
        super(14);
    }

    @Override
    protected void onCallback(Context context, String str) {
    }
}
