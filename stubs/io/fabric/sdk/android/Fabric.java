// Stand-in for the Fabric kit loader, which no registry serves: it starts the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    /**
     * Ignores the context and returns nothing, whereas Fabric.with accepts any kit and returns the
     * Fabric instance.
     */
    public static void with(Context context, Crashlytics... kits) {
        for (Crashlytics kit : kits) {
            Crashlytics.start(kit);
        }
    }
}
