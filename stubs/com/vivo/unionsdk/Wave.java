// Stand-in: an SDK init step whose work nothing in this app shows; it does nothing.
package com.vivo.unionsdk;

public class Wave {
    public static void a() {
    }
}
