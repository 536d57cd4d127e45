// Stand-in: an SDK init step whose work nothing in this app shows; it does nothing.
package util;

import android.content.Context;

public class SdkBootstrap {
    public static void init(Context context) {
    }
}
