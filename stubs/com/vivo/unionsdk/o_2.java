// Stand-in: an SDK init step whose work nothing in this app shows; it does nothing.
package com.vivo.unionsdk;

import android.content.Context;

public class o_2 {
    public static void a(Context context) {
    }
}
