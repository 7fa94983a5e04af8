// Stand-in for Fabric (io.fabric.sdk.android, Crashlytics' host, not served here): starting kits
// does nothing, since nothing is reported anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private Fabric() { }

    public static void with(Context context, Crashlytics... kits) { }
}
