// Stand-in for Fabric (crash reporting): the service is not served here; with() accepts the kits
// and does nothing else.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Object... kits) {
        return INSTANCE;
    }
}
