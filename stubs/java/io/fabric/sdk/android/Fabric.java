/*
 * Stand-in for Fabric (crash reporting service, not served here): with() takes the kits and
 * reports nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * The kits are ignored here, unlike real Fabric, which starts each kit it is given.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
