// Stand-in: an SDK init step whose work nothing in this app shows; it does nothing.
package stats;

import android.content.Context;

public class ChannelConfig {
    public static void setup(Context context, String packageName) {
    }
}
